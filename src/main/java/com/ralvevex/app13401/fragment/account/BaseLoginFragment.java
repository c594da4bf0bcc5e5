/*
 * Base for the login screens, holding colour and paint settings that subclasses use. It supplies
 * no presenter.
 */
package com.ralvevex.app13401.fragment.account;

import android.graphics.Color;

import com.ralvevex.app13401.base.fragment.BaseFragment;
import com.ralvevex.app13401.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    /**
     * Defaults to white; brandColor and suffixPaintFlag stay 0 until a subclass sets them.
     */
    protected int suffixColor = Color.WHITE;
    protected int brandColor;
    protected int suffixPaintFlag;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
