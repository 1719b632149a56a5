// 页面共用：读取查询参数；调用客户端注入的 commodity_result
function param(k) {
  var m = location.search.match(new RegExp('[?&]' + k + '=([^&]*)'));
  return m ? decodeURIComponent(m[1].replace(/\+/g, ' ')) : '';
}
function app() {
  return window.commodity_result || null;
}
function show(id, text) {
  document.getElementById(id).textContent = text;
}
function user() {
  try { return JSON.parse(param('message')).data.user_info || {}; } catch (e) { return {}; }
}
