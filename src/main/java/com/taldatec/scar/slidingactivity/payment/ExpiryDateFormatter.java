/*
 * Inserts a '/' after the first two characters of the expiry date field as the user types, using
 * the same three-step cycle as the card formatters. beforeTextChanged stores the old length and
 * '/' count and clears the buffer. onTextChanged refills the buffer and flags an edit that changed
 * the length. afterTextChanged then rebuilds the text and moves the cursor.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class ExpiryDateFormatter implements TextWatcher {
    int previousLength;
    int currentLength;
    boolean formatPending;
    int cursorPosition;
    private StringBuffer buffer;
    private char[] chars;
    /**
     * Holds the number of '/' characters in the text before the edit, not spaces.
     */
    int spaceCount;

    final CreditCardActivity activity;

    ExpiryDateFormatter(CreditCardActivity activity) {
        this.activity = activity;
        previousLength = 0;
        currentLength = 0;
        formatPending = false;
        cursorPosition = 0;
        buffer = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatPending) {
            cursorPosition = activity.expiryInput.getSelectionEnd();
            for (int i = 0; i < buffer.length(); i++) {
                // 清除原字符串中'/'
                if (buffer.charAt(i) == '/') {
                    buffer.deleteCharAt(i);
                    i--;
                }
            }
            int newSpaces = 0;
            for (int j = 0; j < buffer.length(); j++){
                // 在第index位添加'/'
                if(j == 2 ){
                    buffer.insert(j, '/');
                    newSpaces++;
                }
            }
            // 根据添加或删除的'/'个数来调整光标位置
            if (newSpaces > spaceCount)
                this.cursorPosition += newSpaces - spaceCount;
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            // Example: typing "3" after "12" puts the cursor at 3. A '/' appears that was not
            // there before, so the cursor moves to 4, which is also the new length.
            if (this.cursorPosition > str.length()) {
                this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            // setText triggers this watcher again while formatPending is still true, so the nested
            // pass resets the flag and skips reformatting.
            activity.expiryInput.setText(str);
            Selection.setSelection(activity.expiryInput.getText(), this.cursorPosition);
            formatPending = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // 获取修改前文本长度
        previousLength = s.length();
        if (buffer.length() > 0) {
            // 先清空缓冲区
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            // 获取字符串中'/'个数
            if (s.charAt(i) == '/')
                spaceCount++;

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 获取修改后文本长度
        currentLength = s.length();
        // StringBuffer类型文本添加新内容
        buffer.append(s.toString());
        // 如果文本长度发生变化，则进行格式化
        if (currentLength != previousLength && currentLength > 1
                && !formatPending) {
            // Text of one character or less never sets the flag, and a flag that is already set is
            // turned off instead.
            formatPending = true;
        } else {
            formatPending = false;
        }
    }
}
