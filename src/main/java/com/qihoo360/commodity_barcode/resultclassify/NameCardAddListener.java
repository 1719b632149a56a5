/*
 * Opens the platform's insert-contact screen, prefilled from a scanned contact card. It puts the
 * card's name and the first entries of the arrays from NameCardActivity into intent extras, using
 * the string keys of the platform's contacts insert extras. Later puts under the same key
 * overwrite earlier ones, so the order of the checks decides which value the screen receives. A
 * card without a name gets a toast and no intent.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.decode.ContactCard;

final class NameCardAddListener implements View.OnClickListener {
    private final NameCardActivity activity;
    private final ContactCard card;
    private final String[] phones;
    private final String[] homePhones;
    private final String[] workPhones;
    private final String[] emails;
    private final String[] postalAddress;
    private final String[] postalAddressPrimary;
    private final String[] homePostalAddress;
    private final String[] company;
    private final String[] notes;
    private final String[] jobTitle;
    NameCardAddListener(
            NameCardActivity activity,
            ContactCard card,
            String[] phones,
            String[] homePhones,
            String[] workPhones,
            String[] emails,
            String[] postalAddress,
            String[] postalAddressPrimary,
            String[] homePostalAddress,
            String[] company,
            String[] notes,
            String[] jobTitle) {
        super();
        this.activity = activity;
        this.card = card;
        this.phones = phones;
        this.homePhones = homePhones;
        this.workPhones = workPhones;
        this.emails = emails;
        this.postalAddress = postalAddress;
        this.postalAddressPrimary = postalAddressPrimary;
        this.homePostalAddress = homePostalAddress;
        this.company = company;
        this.notes = notes;
        this.jobTitle = jobTitle;
    }
    
    @Override
    public final void onClick(View v) {
     // 执行添加联系人操作，将联系人显示在添加页面
        Intent it = new Intent(Intent.ACTION_INSERT);
        // This legacy people directory MIME type, together with ACTION_INSERT, asks the contacts
        // app for its add-contact screen.
        it.setType("vnd.android.cursor.dir/person");

        // The name is required, so the check comes before any extra is set or any activity is
        // started.
        if (card.name ==  null) {
            Toast.makeText(activity, "无姓名，无法添加。", Toast.LENGTH_SHORT).show();
        } else {
            it.putExtra("name", card.name); // 联系人名
            
            if (phones != null && phones.length > 0) {
                it.putExtra("phone", phones[0]); // 第一个电话
            }
            // The second number goes in only when at least two phones exist. For example, phones
            // {A, B} give phone A and secondary_phone B.
            if (phones != null && phones.length > 1) {
                it.putExtra("secondary_phone", phones[1]); // 第二个电话
            }
            if (homePhones != null && homePhones.length > 0) {
                it.putExtra("tertiary_phone", homePhones[0]); // 第三个电话
            }
            if (workPhones != null && workPhones.length > 0) {
                // This uses the same key as the second phone above, so a work phone replaces it.
                // For example, phones {A, B} and workPhones {C} end with secondary_phone C.
                it.putExtra("secondary_phone", workPhones[0]); // 工作电话
            }
            if (emails != null && emails.length > 0) {
                it.putExtra("email", emails[0]); // 第一个邮箱
            }
            if (postalAddress != null && postalAddress.length > 0) {
                it.putExtra("postal", postalAddress[0]); // 第一个地址
            }
            if (postalAddressPrimary != null && postalAddressPrimary.length > 0) {
                it.putExtra("postal_isprimary", postalAddressPrimary[0]); // 主要地址
            }
            if (homePostalAddress != null && homePostalAddress.length > 0) {
                // This uses the same "postal" key as postalAddress, so when both are set the home
                // postal address is the value that remains.
                it.putExtra("postal", homePostalAddress[0]); // 第二个地址
            }
            if (company != null && company.length > 0) {
                it.putExtra("company", company[0]); // 公司
            }
            if (notes != null && notes.length > 0) {
                it.putExtra("notes", notes[0]); // 备注
            }
            if (jobTitle != null && jobTitle.length > 0) {
                it.putExtra("job_title", jobTitle[0]); // 职位
            }

            if (notes != null && notes.length > 0) {
                it.putExtra("notes", notes[0]); // 备注
            }
            // The intent is sent only on the named-card path, after all extras are in place.
            activity.startActivity(it);
        }
    }
}
