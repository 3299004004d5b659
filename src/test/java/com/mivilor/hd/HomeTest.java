package com.mivilor.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilor.hd.home.HDHomeActivity;
import com.mivilor.hd.home.HotImageView;
import com.mivilor.hd.product.HDProductGridViewActivity;
import com.mivilor.hd.product.HDProductHotActivity;
import com.prinevo.mobile.vo.product.CategoryVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: the home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends ShopTestCase {

    @Test
    public void homeShowsHotTopicsAndFirstLevelCategories() {
        HDHomeActivity home = start(HDHomeActivity.class);
        LinearLayout hot = (LinearLayout) home.findViewById(R.id.hd_home_hot_linear);
        ListView types = find(home.getWindow().getDecorView(), ListView.class, null);
        waitFor("hot topics and categories", () -> hot.getChildCount() == 2 && types.getAdapter().getCount() == 3);
        settle(1000);
        snapshot(home, "home");
        assertEquals("食品饮料", ((CategoryVO) types.getAdapter().getItem(0)).getCategoryName());
        View topic = ((ViewGroup) hot.getChildAt(1)).getChildAt(0);
        assertTrue(topic instanceof HotImageView);
        topic.performClick();
        follow(home, HDProductHotActivity.class);
    }

    @Test
    public void categoryChipOpensItsProductGrid() {
        HDHomeActivity home = start(HDHomeActivity.class);
        ListView types = find(home.getWindow().getDecorView(), ListView.class, null);
        waitFor("categories", () -> types.getAdapter().getCount() == 3);
        shadowOf(types).performItemClick(1);
        waitFor("third-level chips", () -> find(home.getWindow().getDecorView(), TextView.class, "纸品") != null);
        find(home.getWindow().getDecorView(), TextView.class, "纸品").performClick();
        HDProductGridViewActivity grid = follow(home, HDProductGridViewActivity.class);
        waitFor("the products of 纸品", () -> find(grid.getWindow().getDecorView(), TextView.class, "总共搜索到2件商品") != null);
        assertTrue(find(grid.getWindow().getDecorView(), TextView.class, "澄川 抽纸 3层 24包") != null);
    }

    @Test
    public void backShowsExitDialog() {
        HDHomeActivity home = start(HDHomeActivity.class);
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
        assertTrue(!home.isFinishing());
    }

    /** The first view of the type in the tree (showing the text, if given). */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
