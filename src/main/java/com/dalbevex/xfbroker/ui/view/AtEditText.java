/*
 * Text field that turns a typed "@" into a broker mention. A single typed "@" opens the contact
 * picker, and at() then drops the "@" before the cursor and inserts a mention span plus a trailing
 * space. Backspace beside a span removes the whole span, and getAtString() serialises the text
 * through AtBrokerUtil. The static currentAtEditText records which field opened the picker.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dalbevex.xfbroker.ui.activity.ContactsBookActivity;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.AtBrokerUtil;

public class AtEditText extends EditText {
    public static final int REQUEST_CODE_AT = 1024;
    public static AtEditText currentAtEditText;

    public AtEditText(Context context) {
        super(context);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only one-character insertions count: typing "@" at offset 5 gives start 5 and
                // count 1 and opens the picker, while pasting "@ab" (count 3) does not.
                if(count==1){
                    CharSequence input = s.subSequence(start, start+1);
                    if(input.toString().equals("@")){
                        selectContacts();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void selectContacts(){
        currentAtEditText = this;
        Context ctx = this.getContext();
        // The picker needs an Activity to start from; with any other context nothing opens, though
        // currentAtEditText has already been set.
        if(ctx!=null && ctx instanceof Activity){
            ContactsBookActivity.select((Activity)ctx, REQUEST_CODE_AT, true);
        }
    }

    /**
     * If the character before the cursor belongs to a mention span, the whole span is removed;
     * returns true when something was deleted.
     */
    private boolean detectDel(){
        boolean ret = false;
        int selection = this.getSelectionStart();
        Editable edit = this.getText();
        // At offset 0 there is no preceding character, so no lookup is done; otherwise only the
        // first span returned for the character before the cursor is removed.
        BrokerSpan[] spans = selection>0 ? edit.getSpans(selection-1, selection, BrokerSpan.class) : null;
        if(spans!=null && spans.length>0){
            int start = edit.getSpanStart(spans[0]);
            edit.delete(edit.getSpanStart(spans[0]), edit.getSpanEnd(spans[0]));
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_DEL){
            // Only the key-down is consumed, and only when a span was deleted, so the default
            // handler does not also remove a character; other keys and the key-up go to the
            // superclass.
            if(event.getAction()==KeyEvent.ACTION_DOWN && detectDel()){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void at(String brokerId, String brokerName){
        int selection = this.getSelectionStart();
        Editable edit = this.getText();
        if(selection>0){
            CharSequence input = edit.subSequence(selection-1, selection);
            // A "@" right before the cursor is the one that opened the picker, so it is dropped
            // and the span takes its place.
            if(input.toString().equals("@")){
                edit.delete(selection-1, selection);
                selection--;
            }
        }
        if(selection>=0 && selection<edit.length()){
            edit.insert(selection, AtBrokerUtil.getBrokerSpan(brokerId, brokerName, true, null));
        }else{
            edit.append(AtBrokerUtil.getBrokerSpan(brokerId, brokerName, true, null));
        }
        selection = this.getSelectionStart();
        edit.insert(selection, " ");
    }

    public String getAtString(){
        return AtBrokerUtil.toAtString(this.getText());
    }
}
