/*
 * Orders BrandEntry items by name with String.compareTo, which is case-sensitive, so uppercase
 * names sort before lowercase ones.
 */
package soltaria.com.irrc.myapplication;

import java.util.Comparator;

import soltaria.com.irrc.myapplication.model.BrandEntry;

class SearchItemComparator implements Comparator<BrandEntry>
{
    @Override
    public int compare(BrandEntry item1,BrandEntry item2)
    {
        return item1.getName().compareTo(item2.getName());
    }

    final ActivitySearch activity;
    SearchItemComparator(ActivitySearch ac)
    {
        activity=ac;
    }
}
