/*
 * Checks the home screen: hot topics and top-level categories load, a category chip leads to its
 * product grid, and back asks before exiting.
 */
package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.HotImageView;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.HDProductHotActivity;
import com.prinevo.mobile.vo.product.CategoryVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends ShopTestCase {

    @Test
    public void homeShowsHotTopicsAndFirstLevelCategories() {
        HDHomeActivity home = start(HDHomeActivity.class);
        LinearLayout hot = (LinearLayout) home.findViewById(R.id.hd_home_hot_linear);
        // Both parts load separately, so the wait needs the second hot row and the category slider
        // together.
        waitFor("hot topics and categories", () -> hot.getChildCount() == 2 && slider(home) != null);
        assertEquals("食品饮料", ((CategoryVO) slider(home).getItemAtPosition(0)).getCategoryName());
        // The second hot row is a container whose first child is the tappable topic image.
        View topic = ((ViewGroup) hot.getChildAt(1)).getChildAt(0);
        assertTrue(topic instanceof HotImageView);
        topic.performClick();
        follow(home, HDProductHotActivity.class);
    }

    @Test
    public void categoryChipOpensItsProductGrid() {
        HDHomeActivity home = start(HDHomeActivity.class);
        waitFor("categories", () -> slider(home) != null);
        // The second top-level category shows its third-level chips, and 纸品 is one of them.
        shadowOf(slider(home)).performItemClick(1);
        waitFor("third-level chips", () -> text(home, "纸品") != null);
        // The chips can exist before they are visible, so the test waits 600 ms before checking
        // shown.
        settle(600);
        assertTrue(shown(text(home, "纸品")));
        text(home, "纸品").performClick();
        HDProductGridViewActivity grid = follow(home, HDProductGridViewActivity.class);
        waitFor("the products of 纸品", () -> text(grid, "总共搜索到2件商品") != null);
        assertNotNull(text(grid, "澄川 抽纸 3层 24包"));
    }

    @Test
    public void backShowsExitDialog() {
        HDHomeActivity home = start(HDHomeActivity.class);
        // onKeyDown returns true, meaning back was consumed: a dialog opens and the activity keeps
        // running.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
        assertFalse(home.isFinishing());
    }
}
