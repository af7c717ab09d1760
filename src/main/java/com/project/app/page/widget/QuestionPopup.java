/*
 * Popup that shows an HTML string, parsed to styled text, in a white box just below an anchor
 * view. Builder.build passes the builder's html to the package-private constructor. Each call to
 * showPopupWindow builds a fresh TextView in the anchor's context.
 */
package com.project.app.page.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 问题说明弹窗：在按钮下方显示 html 说明
 */
public class QuestionPopup extends PopupWindow {

    private final String html;

    QuestionPopup(String html) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.html = html;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable, the popup takes key input such as back while it is shown.
        setFocusable(true);
    }

    public void showPopupWindow(View anchor) {
        TextView content = new TextView(anchor.getContext());
        content.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // The content view is only created here, so the popup has no content until showPopupWindow
        // is called.
        setContentView(content);
        showAsDropDown(anchor);
    }

    public static class Builder {
        public String html;

        public QuestionPopup build() {
            return new QuestionPopup(html);
        }
    }
}
