package com.norrenia.lscms.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrenia.lscms.app.R;
import com.norrenia.lscms.app.model.HasNoPayOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowNoPayWindowTest {

    private final List<Integer> clicks = new ArrayList<>();
    private ShowNoPayWindow window;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new ShowNoPayWindow(activity, activity.getWindow().getDecorView());
        window.setOnNoPayPopClickListenter(clicks::add);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    private static HasNoPayOrderBean order(long cents) {
        return new Gson().fromJson("{\"orderId\":\"o1\",\"money\":" + cents + "}", HasNoPayOrderBean.class);
    }

    @Test
    public void unpaidOrderOffersPayWithTheAmountInYuan() {
        window.setData(order(1999), 0);
        window.show();
        PopupWindow shown = popup();
        assertTrue(shown.isShowing());
        assertEquals("你一笔订单（总价19.99元）未支付，是否立即支付？", text(shown, R.id.no_pay_title));

        shown.getContentView().findViewById(R.id.no_pay_sure).performClick();
        assertFalse(shown.isShowing());
        assertEquals(List.of(0), clicks);

        window.setData(order(5), 0);
        window.show();
        assertEquals("你一笔订单（总价0.05元）未支付，是否立即支付？", text(popup(), R.id.no_pay_title));
    }

    @Test
    public void cancelAsksAgainThenPassesTheCancelStep() {
        window.setData(order(1000), 0);
        window.show();
        PopupWindow first = popup();
        first.getContentView().findViewById(R.id.no_pay_cancle).performClick();

        PopupWindow confirm = popup();
        assertNotSame(first, confirm);
        assertTrue(confirm.isShowing());
        assertEquals("确认要取消订单吗？", text(confirm, R.id.no_pay_title));
        assertEquals(View.GONE, confirm.getContentView().findViewById(R.id.no_pay_cha).getVisibility());
        assertTrue(clicks.isEmpty());

        confirm.getContentView().findViewById(R.id.no_pay_sure).performClick();
        assertEquals(List.of(1), clicks);

        window.setData(order(1000), 1);
        window.show();
        popup().getContentView().findViewById(R.id.no_pay_cancle).performClick();
        assertFalse(popup().isShowing());
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void finishedOrderOffersANewRecharge() {
        window.setData(null, 2);
        window.show();
        assertEquals("待支付订单已完成，是否再次充值", text(popup(), R.id.no_pay_title));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.no_pay_img).getVisibility());
        popup().getContentView().findViewById(R.id.no_pay_sure).performClick();
        assertEquals(List.of(2), clicks);
    }
}
