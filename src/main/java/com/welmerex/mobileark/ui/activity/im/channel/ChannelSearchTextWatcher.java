/*
 * Keeps the search screen's buttons and result views in step with whether the input holds text.
 * Only afterTextChanged does any work.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChannelSearchTextWatcher implements TextWatcher
{

    final ChannelSearchActivity activity;

    ChannelSearchTextWatcher(ChannelSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Non-empty text shows both buttons. Empty text hides the result list, result layout and
        // clear button but leaves the cancel button as it is. INVISIBLE keeps the hidden views'
        // space in the layout.
        if (!TextUtils.isEmpty(s))
        {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.resultList.setVisibility(View.INVISIBLE);
            activity.resultLayout.setVisibility(View.INVISIBLE);
            activity.clearButton.setVisibility(View.INVISIBLE);

        }
    }

}
