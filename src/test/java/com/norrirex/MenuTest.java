/*
 * Checks that the launcher intent opens Bano. It also checks that all six screens build the same
 * five-item options menu, whose items start preliminares, porave, listasoff, listasversus and
 * forasteiro. The one exception is the item for the screen already shown, which starts nothing.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The screens that mainpagemenu's items open, in the menu's order. */
    private static final Class<?>[] ITEMS = {
            preliminares.class, porave.class, listasoff.class, listasversus.class, forasteiro.class};

    @Test
    public void launcherStartsBanoAndEveryMenuItemOpensItsScreenButTheCurrentOne() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrirex");
        assertEquals(Bano.class.getName(), launch.getComponent().getClassName());

        Class<?>[] screens = {Bano.class, preliminares.class, porave.class, listasoff.class, listasversus.class,
                forasteiro.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // A bare MenuBuilder lets the test call onCreateOptionsMenu itself, without an action
            // bar, and then trigger items through performItemAction.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            assertEquals(ITEMS.length, menu.size());
            for (int i = 0; i < ITEMS.length; i++) {
                menu.performItemAction(menu.getItem(i), 0);
                // getNextStartedActivity removes the intent it returns, so each item is checked
                // only against what its own action started.
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Bano is not among ITEMS, so on Bano every item must start its screen.
                if (ITEMS[i] == screen) {
                    assertNull(screen.getSimpleName() + " reopens itself", next);
                } else {
                    assertEquals(ITEMS[i].getName(), next.getComponent().getClassName());
                }
            }
        }
    }
}
