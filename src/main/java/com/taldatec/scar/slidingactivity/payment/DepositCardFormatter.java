/*
 * Formats the deposit card number field into space-separated groups of four as the user types. For
 * each edit, beforeTextChanged saves the old length and space count and clears the shared buffer.
 * onTextChanged then refills the buffer with the new text and sets a flag when formatting is due.
 * Last, afterTextChanged strips and reinserts the spaces, writes the text back and restores the
 * cursor. Each step depends on state the step before it left.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class DepositCardFormatter implements TextWatcher {
    // 修改前文本长度
    int previousLength;
    // 修改后文本长度
    int currentLength;
    // 是否要格化信用卡号
    boolean formatPending;
    // 光标位置
    int cursorPosition;
    private StringBuffer buffer;
    private char[] chars;
    // 字符串中空格的个数
    int spaceCount;

    final DepositCardActivity activity;

    DepositCardFormatter(DepositCardActivity activity) {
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
            cursorPosition = activity.cardNumInput.getSelectionEnd();
            for (int i = 0; i < buffer.length(); i++) {
                // 清除原字符串中空格
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                    i--;
                }
            }
            int newSpaces = 0;
            for (int j = 0; j < buffer.length(); j++){
                // 在第index位添加空格
                if(j == 4 || j == 9
                        ||j == 14 || j == 19
                        ){
                    // With the spaces already removed, inserting at 4, 9, 14 and 19 as the buffer
                    // grows gives groups of four: "123456" becomes "1234 56" with newSpaces 1, so
                    // a cursor at 6 moves to 7.
                    buffer.insert(j, ' ');
                    newSpaces++;
                }
            }
            // 根据添加或删除的空格个数来调整光标位置
            if (newSpaces > spaceCount)
                this.cursorPosition += newSpaces - spaceCount;
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            // Example: deleting "5" from "1234 5" leaves "1234 ", which becomes "1234". No space
            // is added, and the cursor at 5 is clamped to the length 4.
            if (this.cursorPosition > str.length()) {
                this.cursorPosition = str.length();
            } else if (this.cursorPosition < 0) {
                this.cursorPosition = 0;
            }
            // setText runs this watcher again while formatPending is still true, so the nested
            // onTextChanged resets the flag and the nested afterTextChanged skips formatting,
            // which prevents a loop.
            activity.cardNumInput.setText(str);
            Selection.setSelection(activity.cardNumInput.getText(), this.cursorPosition);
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
            // 获取字符串中空格个数
            if (s.charAt(i) == ' ')
                spaceCount++;

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 获取修改后文本长度
        currentLength = s.length();
        // StringBuffer类型文本添加新内容
        buffer.append(s.toString());
        // 如果卡号长度发生变化，则进行格式化
        if (currentLength != previousLength && currentLength > 3
                && !formatPending) {
            // Formatting is requested only when the length changed and the text is longer than
            // three characters, and a flag that is already set is cleared instead.
            formatPending = true;
        } else {
            formatPending = false;
        }
    }
}
