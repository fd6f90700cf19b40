/*
 * Title-bar activity whose left button closes the screen with RESULT_CANCELED, so a caller waiting
 * for a result sees a cancel.
 */
package com.dalbevex.xfbroker.ui.activity;

import com.dalbevex.xfbroker.R;

public class NewAdressBackActivity extends BaseActivity {

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_newadressback;
    }

    @Override
    protected void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        this.finish();
    }
}
