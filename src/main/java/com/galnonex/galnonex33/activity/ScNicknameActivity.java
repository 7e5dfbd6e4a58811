/*
 * Edits a nickname: the field is pre-filled from intent_key0, and Save returns the typed text
 * under intent_key0 with RESULT_OK. afterTextChanged keeps the Save button styled and clickable
 * only while the field is not empty.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galnonex.galnonex33.R;

/**
 * 设置昵称界面
 */
public class ScNicknameActivity extends ScBaseActivity implements TextWatcher {

    @Override
    public int getLayoutId() {
        return R.layout.activity_nickname;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.imageView_clear, R.id.textView_save);
        // The watcher is added before the pre-fill, so setting the initial value already runs
        // afterTextChanged and sets the Save button's state.
        findViewOfType(R.id.editText, EditText.class).addTextChangedListener(this);
        findViewOfType(R.id.editText, EditText.class).setText(getIntent().getStringExtra("intent_key0"));
    }

    @Override
    public void onClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.imageView_clear:
                // Clearing the text runs afterTextChanged, which disables Save.
                findViewOfType(R.id.editText, EditText.class).setText("");
                break;
            case R.id.textView_save:
                String newValue = findViewOfType(R.id.editText, EditText.class).getText().toString();
                // The text is returned exactly as typed, with no trimming.
                setResult(RESULT_OK, new Intent().putExtra("intent_key0", newValue));
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even a single character, gives the red background and makes Save
        // clickable; empty text gives grey and not clickable.
        findView(R.id.textView_save).setBackgroundResource(s.length() > 0 ? R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);
        findView(R.id.textView_save).setClickable(s.length() > 0);
    }
}
