/*
 * Reacts after each edit of the search box by upper-casing its text and refiltering by navDepth:
 * brands at depth 0, the current brand's entries at depth 1.
 */
package soltaria.com.irrc.myapplication;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Set while code clears the box, e.g. on entering a brand, so that change triggers no
        // reload.
        if(activity.suppressTextChange)
            return;
        if(activity.navDepth==0)
        {
            activity.searchText = activity.searchBox.getText().toString().toUpperCase();
            activity.loadBrands();
        }
        else if(activity.navDepth==1)
        {
            activity.filterText=activity.searchBox.getText().toString().toUpperCase();
            activity.applyKindFilter();
        }
    }

    final ActivitySearch activity;
    SearchTextWatcher(ActivitySearch ac)
    {
        activity=ac;
    }
}
