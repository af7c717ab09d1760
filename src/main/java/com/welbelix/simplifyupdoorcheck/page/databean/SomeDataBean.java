/*
 * Parcelable that holds a screen's type number and a list of HTML strings, sent between screens as
 * an Intent extra. writeToParcel writes the type and then the list, and CREATOR reads them back in
 * that same order; the two sides must stay in step.
 */
package com.welbelix.simplifyupdoorcheck.page.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 检测页面的数据：类型和问题说明（html）
 */
public class SomeDataBean implements Parcelable {

    public static final Creator<SomeDataBean> CREATOR = new Creator<SomeDataBean>() {
        @Override
        public SomeDataBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt runs before
            // createStringArrayList, which matches the write order.
            return new SomeDataBean(in.readInt(), in.createStringArrayList());
        }

        @Override
        public SomeDataBean[] newArray(int size) {
            return new SomeDataBean[size];
        }
    };

    private final int type;
    /**
     * The list is stored as given, not copied; a null list is written and read back as null.
     */
    private final List<String> questionHtml;

    public SomeDataBean(int type, List<String> questionHtml) {
        this.type = type;
        this.questionHtml = questionHtml;
    }

    public int getType() {
        return type;
    }

    public List<String> getQuestionHtml() {
        return questionHtml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeStringList(questionHtml);
    }
}
