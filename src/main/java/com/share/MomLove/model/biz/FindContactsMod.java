/*
 * Reads the device's phone contacts and then SIM contacts into a list of Friend objects. The
 * caller's projection decides the columns and must be ordered as name, number, photo id, contact
 * id. Phone entries come first; SIM entries are appended after them, and duplicates are kept.
 */
package com.share.MomLove.model.biz;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dv.Utils.DvLog;
import com.share.MomLove.Entity.Friend;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 获取联系人
 */
public class FindContactsMod {
    /**
     * Returns null, not an empty list, when the phone-contacts query yields no cursor; the SIM
     * lookup then never runs.
     */
    public static ArrayList<Friend> findContacts(Context mContext, String[] projection) {
        ArrayList<Friend> contacts = new ArrayList<Friend>();
        ContentResolver cr = mContext.getContentResolver();
        Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                Friend friend = new Friend();
                // Rows without a number are skipped before any other column is read.
                String phoneNum = c.getString(1);
                if (TextUtils.isEmpty(phoneNum)) {
                    continue;
                }
                // All spaces are removed, so "138 0000 0000" becomes "13800000000".
                phoneNum = phoneNum.replace(" ", "");
                friend.phone = phoneNum;
                friend.RealName = c.getString(0);

                long contactId = c.getLong(3);
                Long photoId = c.getLong(2);
                // A photo is decoded only when the photo id is positive; a photo id of 0 leaves
                // userPic unset.
                if (photoId > 0) {
                    Uri uri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactId);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                    friend.userPic = BitmapFactory.decodeStream(input);
                }
                contacts.add(friend);
            }
            c.close();
            return appendSimContacts(contacts, mContext, projection);
        }

        return null;
    }

    private static ArrayList<Friend> appendSimContacts(ArrayList<Friend> contacts,
                                                       Context mContext, String[] projection) {
        try {
            ContentResolver cr = mContext.getContentResolver();
            Cursor c = cr.query(Uri.parse("content://icc/adn"), projection,
                    null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    Friend friend = new Friend();
                    String phone = c.getString(1);
                    if (TextUtils.isEmpty(phone))
                        continue;
                    phone = phone.replace(" ", "");
                    friend.phone = phone;

                    friend.RealName = c.getString(0);
                    contacts.add(friend);
                }
                c.close();
            }
        } catch (Exception e) {
            DvLog.e(FindContactsMod.class, e);
        }
        return contacts;
    }
}
