package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    /* Fields */

    private final int spacing;

    public GridSpacingDecoration(Context context, float dp)
    {
        spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /* Implementation :: RecyclerView.ItemDecoration */

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state)
    {
        // Half the spacing on every side gives the full spacing between two cells.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
