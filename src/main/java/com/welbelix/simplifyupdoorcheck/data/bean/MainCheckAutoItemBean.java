/*
 * Parcelable beans for an automatic check item and its children. Item has no fields: it writes
 * nothing, and its CREATOR builds an empty Item, so passing one through an Intent keeps only its
 * type. ItemChildren carries one name, written and read back as a single string.
 */
package com.welbelix.simplifyupdoorcheck.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自动检测项
 */
public class MainCheckAutoItemBean {

    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                // Reads nothing from the parcel, in step with writeToParcel, which writes nothing.
                // Any field written there must be read back here in the same order.
                return new Item();
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * 检测项的子项
         */
        public static class ItemChildren implements Parcelable {

            public static final Creator<ItemChildren> CREATOR = new Creator<ItemChildren>() {
                @Override
                public ItemChildren createFromParcel(Parcel in) {
                    // Reads back the one string that writeToParcel wrote; a null name comes back
                    // as null.
                    return new ItemChildren(in.readString());
                }

                @Override
                public ItemChildren[] newArray(int size) {
                    return new ItemChildren[size];
                }
            };

            /**
             * Set once in the constructor and never changed, so a child's name stays fixed after
             * parceling.
             */
            private final String itemName;

            public ItemChildren(String itemName) {
                this.itemName = itemName;
            }

            public String getItemName() {
                return itemName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(itemName);
            }
        }
    }
}
