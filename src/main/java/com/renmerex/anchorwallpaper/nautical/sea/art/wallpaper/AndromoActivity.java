/*
 * Base activity that each screen extends by supplying its layout, title, menu switch, class list,
 * home flag and type. Subclasses call initActivity from onCreate, which builds the content view
 * and then sets the title. The options menu is created only when the subclass enables it.
 * MenuHelper turns a menu type string into that switch.
 */
package com.renmerex.anchorwallpaper.nautical.sea.art.wallpaper;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

public abstract class AndromoActivity extends AppCompatActivity
{
    /* Abstract Methods */

    protected abstract boolean isMenuEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean isHomeActivity();

    protected abstract String getActivityType();

    /* Initialization */

    protected void initActivity()
    {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    public void reloadAds()
    {
    }

    /* Options Menu */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Short-circuits, so when the menu is off the superclass is never asked and false keeps
        // the menu hidden.
        return isMenuEnabled() && super.onCreateOptionsMenu(menu);
    }

    /* Menu Helper */

    static class MenuHelper
    {
        // The menu type "none" means the activity shows no options menu.
        boolean isEnabled(Activity activity, String menuType)
        {
            return !"none".equals(menuType);
        }
    }
}
