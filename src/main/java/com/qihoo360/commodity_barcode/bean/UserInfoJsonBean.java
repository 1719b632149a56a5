/*
 * Three nested levels mirror the user getinfo response: status, then data holding user_info and
 * notice. Omitted objects stay null and omitted numbers stay 0, so a response without a status
 * looks like success.
 */
package com.qihoo360.commodity_barcode.bean;

/**
 * c=user&a=getinfo 的返回：status（0 成功，401 未登录，403 需要升级）、用户信息和消息提醒。
 */
public class UserInfoJsonBean {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private UserInfo user_info;
        private Notice notice;

        public UserInfo getUser_info() {
            return user_info;
        }

        public Notice getNotice() {
            return notice;
        }

        public static class UserInfo {
            /**
             * qid is a String, so the id is read as text with no numeric range limit.
             */
            private String qid;
            private String account;
            private String nickname;
            private String userpic;
            /**
             * The cash amounts are float, which holds about seven significant digits, so a value
             * like 0.1 is kept as an approximation.
             */
            private float cash;
            private float cash_total;
            private float cash_invite;
            private float invite_cash;

            public String getQid() {
                return qid;
            }

            public String getAccount() {
                return account;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserpic() {
                return userpic;
            }

            public float getCash() {
                return cash;
            }

            public float getCash_total() {
                return cash_total;
            }

            public float getCash_invite() {
                return cash_invite;
            }

            public float getInvite_cash() {
                return invite_cash;
            }
        }

        public static class Notice {
            /**
             * Both are ints, so an absent key reads as 0, the same as an explicit zero.
             */
            private int fresh;
            private int fresh_order;

            public int getFresh() {
                return fresh;
            }

            public int getFresh_order() {
                return fresh_order;
            }
        }
    }
}
