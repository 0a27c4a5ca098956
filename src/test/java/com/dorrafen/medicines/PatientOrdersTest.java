/*
 * Robolectric tests that drive the patient's screens through the case library, the two my-orders
 * tabs and the payment screen, tapping views and waiting for the backend's asynchronous answers.
 * Expected rows are built from the seeded orders listed in the class comment, sometimes after
 * addOrders posts extra orders straight to the backend. The tests can make an endpoint fail and
 * then answer again, to check that a failed or offline pull-up does not move a list past the page
 * it still has to load. The private helpers chain in order: myOrders opens the orders screen from
 * the person-center tab, payPending goes on to a pending row's payment screen, and balancePopup
 * opens the balance confirmation there.
 */
package com.dorrafen.medicines;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.activity.user.CommonCaseDetailActivity;
import com.dorrafen.medicines.activity.user.UserMyOrderActivity;
import com.dorrafen.medicines.components.view.PictureGridView;
import com.dorrafen.medicines.fragment.UserAllMyOrderFragment;
import com.dorrafen.medicines.fragment.UserPendingPayMyOrderFragment;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Patient 13800000001 (balance 100.00): case library and case detail, my orders, paying an order.
 * Seeded orders, newest first: 80 unpaid, 200 open, 300 in discussion, 260 to rate, 180 complete, 50 unpaid.
 */
public class PatientOrdersTest extends AppFlow {

    /**
     * Ids of the two order lists: ALL shows every live order of the patient, PENDING only the
     * unpaid ones, as orderListStatusFilters checks.
     */
    private static final int ALL = R.id.lv_user_all_my_order_list;
    private static final int PENDING = R.id.lv_user_pending_pay_my_order_list;

    @Test
    public void caseLibraryPagesSearchesAndOpensEachDoctorsOpinion() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tb_common_case_list);
        ListView cases = list(main, R.id.lv_case_list, 4);
        assertEquals(4, cases.getAdapter().getCount());

        // Page 2 is empty; the rows shown stay, and a tap still opens the row tapped.
        pull(main.findViewById(R.id.lv_case_list), false);
        assertEquals(4, cases.getAdapter().getCount());
        // Row 3 is the last of the four cases, so the rows kept after the empty page still map to
        // their own cases.
        CommonCaseDetailActivity detail = opensCase(cases, 3, "慢性胃炎复查，幽门螺杆菌阳性。");
        assertEquals("张三", text(detail, R.id.tv_patient_name));
        assertEquals(1, ((PictureGridView) detail.findViewById(R.id.gv_test_list)).getAdapter().getCount());
        assertEquals("刘芳", text(detail, R.id.btn_doctor1));
        assertEquals("陈明", text(detail, R.id.btn_doctor2));
        // Only two doctors gave an opinion on this case, so the third doctor button stays
        // disabled.
        assertFalse(detail.findViewById(R.id.btn_doctor3).isEnabled());
        assertEquals("慢性浅表性胃炎伴幽门螺杆菌感染。", text(detail, R.id.tv_attending_physician_opinion));
        assertEquals("5", text(detail, R.id.tv_evaluation_score));
        // Switching doctors moves the checked state and replaces the name, hospital, opinion,
        // guidance and score with the second doctor's.
        click(detail, R.id.btn_doctor2);
        assertChecked(detail, R.id.btn_doctor2, R.id.btn_doctor1);
        assertEquals("陈明", text(detail, R.id.tv_doctor_name));
        assertEquals("浙江大学医学院附属第一医院", text(detail, R.id.tv_doctor_hospital));
        assertEquals("同意刘医生意见。", text(detail, R.id.tv_attending_physician_opinion));
        assertEquals("规律饮食，避免辛辣刺激食物。", text(detail, R.id.tv_case_guidance_recommendations));
        assertEquals("4", text(detail, R.id.tv_evaluation_score));

        // Cancelling the order closes the detail; a search no longer finds it.
        click(detail, R.id.iv_order);
        // The detail screen finishing is the sign that the cancel request was answered.
        waitFor("detail closed", detail::isFinishing);
        ((EditText) tab(main, R.id.lv_case_list).findViewById(R.id.et_search)).setText("消化内科");
        // Only one case matches the department keyword once the cancelled one is gone, and row 0
        // opens that remaining case.
        waitFor("search result", () -> cases.getAdapter().getCount() == 1);
        opensCase(cases, 0, "上腹部隐痛一月余，饭后明显，伴反酸嗳气。");
    }

    @Test
    public void caseLibraryPagesOnAfterAMissedPageAndShowsEachSearchOnce() throws Exception {
        // Seven paid orders join the four seeded cases, so the library holds 11 cases: 10 on page
        // 1 and one on page 2.
        addOrders(7, true);
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tb_common_case_list);
        View tab = main.fragments.get(1).getView();
        ListView cases = list(tab, R.id.lv_case_list, 10);

        // Pulled up off the network, then against a failing server: page 2 is still the one the next pull loads.
        failedPullUps(tab.findViewById(R.id.lv_case_list), "/invitation/getBLKu");
        // The first successful pull after the failures appends exactly one row (10 + 1 = 11), so
        // the failures did not advance the page to load.
        pull(tab.findViewById(R.id.lv_case_list), false);
        assertEquals(11, cases.getAdapter().getCount());
        // The oldest case was row 3 with four cases; seven newer ones push it to row 3 + 7 = 10.
        opensCase(cases, 10, "慢性胃炎复查，幽门螺杆菌阳性。");

        // The search button shows page 1, in place of the rows shown; also when tapped while page 2 loads.
        click(tab, R.id.tv_search);
        allAnswered();
        // Still 10 and not 20: the search replaces the shown rows with page 1 instead of appending
        // to them.
        assertEquals(10, cases.getAdapter().getCount());
        PullToRefreshListView refreshable = tab.findViewById(R.id.lv_case_list);
        // This drag starts the page-2 load that the next search tap interrupts.
        drag(refreshable, false);
        assertTrue(refreshable.isRefreshing());
        click(tab, R.id.tv_search);
        allAnswered();
        assertEquals(10, cases.getAdapter().getCount());
        // The search ends the refresh indicator, and the late page-2 answer does not add an
        // eleventh row.
        assertFalse(refreshable.isRefreshing());
        // A keyword typed quickly shows only its own rows, not those of the letters before ("上" finds two cases).
        EditText search = tab.findViewById(R.id.et_search);
        // Each appended character can start its own search, so up to three answers are pending;
        // only the answer for the full keyword may fill the list.
        for (char c : "上腹部".toCharArray()) {
            search.append(String.valueOf(c));
        }
        allAnswered();
        assertEquals(Arrays.asList("消化内科"), rowTexts(cases, R.id.tv_section_patient));

        // A new view of the tab shows that row again, and a tap opens its case.
        ListView again = list(recreateView(main.fragments.get(1)), R.id.lv_case_list, 1);
        allAnswered();
        assertEquals(Arrays.asList("消化内科"), rowTexts(again, R.id.tv_section_patient));
        opensCase(again, 0, "上腹部隐痛一月余，饭后明显，伴反酸嗳气。");
    }

    @Test
    public void myOrdersPageOnAfterAMissedPageAndShowAgainInANewView() throws Exception {
        // Eleven unpaid orders make 11 + 2 = 13 pending and 11 + 6 = 17 in all, so both lists need
        // a second page of 10.
        addOrders(11, false);
        UserMyOrderActivity orders = myOrders(login(PATIENT, PASSWORD, false));
        list(orders, ALL, 10);
        click(orders, R.id.tv_user_my_order_pending_pay);
        list(orders, PENDING, 10);

        // Each list pulled up off the network, then against a failing server: page 2 is still the one the next pull loads.
        pullUpOffline(orders.findViewById(PENDING));
        click(orders, R.id.tv_user_my_order_all_order);
        pullUpOffline(orders.findViewById(ALL));
        // With the endpoint failing, a pull-up on each list must leave page 2 as the next page;
        // after answerAgain each list loads page 2 once and reaches 13 and 17 rows.
        backend.fail("/invitation/getOrderList");
        pull(orders.findViewById(ALL), false);
        click(orders, R.id.tv_user_my_order_pending_pay);
        pull(orders.findViewById(PENDING), false);
        backend.answerAgain("/invitation/getOrderList");
        pull(orders.findViewById(PENDING), false);
        // Added orders are newer than the seeded ones, so they come first: ￥ 11 down to ￥ 1, then
        // ￥ 80 and ￥ 50.
        List<String> pending = money(11, "80", "50");
        assertEquals(pending, rowTexts(list(orders, PENDING, 13), R.id.tv_item_user_order_pending_payment_money));
        click(orders, R.id.tv_user_my_order_all_order);
        pull(orders.findViewById(ALL), false);
        List<String> all = money(11, "80", "200", "300", "260", "180", "50");
        assertEquals(all, rowTexts(list(orders, ALL, 17), R.id.tv_item_user_order_all_money));

        // A new view of either list starts again at page 1.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            boolean isAll = fragment instanceof UserAllMyOrderFragment;
            // Guards that the fragment manager holds only the two order tabs, so the expected list
            // chosen by isAll is the right one.
            assertTrue(isAll || fragment instanceof UserPendingPayMyOrderFragment);
            ListView again = list(recreateView(fragment), isAll ? ALL : PENDING, 10);
            allAnswered();
            // Page 1 of either list is its first ten rows, here ￥ 11 down to ￥ 2.
            assertEquals((isAll ? all : pending).subList(0, 10),
                    rowTexts(again, isAll ? R.id.tv_item_user_order_all_money : R.id.tv_item_user_order_pending_payment_money));
        }
    }

    @Test
    public void myOrdersDeleteAnOrder() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        UserMyOrderActivity orders = myOrders(main);
        ListView all = list(orders, ALL, 6);
        // Position 2 is the third order, the seeded ￥ 300 one.
        View row = all.getAdapter().getView(2, null, all);
        assertEquals("￥ 300", text(row, R.id.tv_item_user_order_all_money));
        row.findViewById(R.id.btn_item_user_order_all_delete_order).performClick();
        // The delete button only asks; tv_yes on the confirm dialog sends the deletion.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_yes).performClick();
        waitForToast("删除成功");
        // The row is removed in place and the other rows keep their order.
        assertEquals(Arrays.asList("￥ 80", "￥ 200", "￥ 260", "￥ 180", "￥ 50"), rowTexts(all, R.id.tv_item_user_order_all_money));

        // A freshly opened orders screen also lists five orders, so the deletion holds beyond the
        // list in memory.
        ListView reloaded = list(myOrders(main), ALL, 5);
        assertEquals(Arrays.asList("￥ 80", "￥ 200", "￥ 260", "￥ 180", "￥ 50"), rowTexts(reloaded, R.id.tv_item_user_order_all_money));
    }

    @Test
    public void orderListStatusFilters() {
        UserMyOrderActivity orders = myOrders(login(PATIENT, PASSWORD, false));
        // status 4: every live order of mine whatever its state, none of another patient's.
        assertEquals(Arrays.asList("￥ 80", "￥ 200", "￥ 300", "￥ 260", "￥ 180", "￥ 50"),
                rowTexts(list(orders, ALL, 6), R.id.tv_item_user_order_all_money));
        // status 3: only the unpaid ones.
        click(orders, R.id.tv_user_my_order_pending_pay);
        assertEquals(Arrays.asList("￥ 80", "￥ 50"),
                rowTexts(list(orders, PENDING, 2), R.id.tv_item_user_order_pending_payment_money));

        // Recreated on the pending tab, as after a rotation: the restored tabs are reused, and only all orders shows.
        ActivityController<UserMyOrderActivity> rotated = Robolectric.buildActivity(UserMyOrderActivity.class, orders.getIntent()).setup();
        click(rotated.get(), R.id.tv_user_my_order_pending_pay);
        rotated.recreate();
        // The fragment manager's list can hold null entries, so nulls and fragments no longer
        // added are skipped before counting.
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment tab : rotated.get().getSupportFragmentManager().getFragments()) {
            if (tab != null && tab.isAdded()) {
                tabs.add(tab);
            }
        }
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) {
            // Exactly one tab is visible after recreation: the all-orders tab, even though pending
            // was selected before.
            assertEquals(tab instanceof UserPendingPayMyOrderFragment, tab.isHidden());
        }
    }

    @Test
    public void payByBalance() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        // Row 0 of the pending list is the ￥ 80 order.
        PaymentWayActivity pay = payPending(myOrders(main), 0);
        PopupWindow popup = balancePopup(pay);
        // The popup shows the bare amount, without the currency sign the rows use.
        assertEquals("80", text(popup.getContentView(), R.id.tv_money));
        popup.getContentView().findViewById(R.id.btn_sure_pay).performClick();
        waitForToast("支付成功！");
        assertTrue(pay.isFinishing());

        // The balance went down by 80 and the order left the pending list.
        UserMyOrderActivity orders = myOrders(main);
        click(orders, R.id.tv_user_my_order_pending_pay);
        assertEquals(Arrays.asList("￥ 50"), rowTexts(list(orders, PENDING, 1), R.id.tv_item_user_order_pending_payment_money));
        PaymentWayActivity next = payPending(orders, 0);
        // The new screen reads the balance again: 100.00 - 80 = 20.00.
        waitFor("balance", () -> "￥ 20.00".equals(text(next, R.id.tv_my_wallet_account_balance)));
        popup = balancePopup(next);
        popup.getContentView().findViewById(R.id.btn_sure_pay).performClick();
        // 20 does not cover 50, so the screen refuses at once: the toast is already there without
        // waiting, the popup stays open and the screen stays.
        assertEquals("余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertFalse(next.isFinishing());
    }

    @Test
    public void balancePayRefusedWhenTheBalanceNoLongerCovers() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        UserMyOrderActivity orders = myOrders(main);
        // The 50 order's screen shows the balance 100.00; meanwhile the 80 order is paid.
        PaymentWayActivity stale = payPending(orders, 1);
        PaymentWayActivity first = payPending(orders, 0);
        balancePopup(first).getContentView().findViewById(R.id.btn_sure_pay).performClick();
        waitForToast("支付成功！");

        PopupWindow popup = balancePopup(stale);
        // The stale balance covers 50, so the popup closes and the refusal has to come back from
        // the backend, which now has only 20.00.
        popup.getContentView().findViewById(R.id.btn_sure_pay).performClick();
        assertFalse(popup.isShowing());
        waitForToast("余额不足，请充值！");
        assertFalse(stale.isFinishing());
        UserMyOrderActivity reloaded = myOrders(main);
        click(reloaded, R.id.tv_user_my_order_pending_pay);
        // The refused ￥ 50 order is still unpaid.
        assertEquals(Arrays.asList("￥ 50"), rowTexts(list(reloaded, PENDING, 1), R.id.tv_item_user_order_pending_payment_money));
    }

    @Test
    public void alipayWeChatAndUnionPayLeaveTheOrderUnpaid() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        PaymentWayActivity pay = payPending(myOrders(main), 0);

        click(pay, R.id.rl_my_wallet_alipay_to_pay);
        waitForToast("支付宝支付失败!");

        // The previous request is kept so the wait can detect a new one by identity.
        PayReq before = WXAPIFactory.getLastSentReq();
        click(pay, R.id.rl_my_wallet_weChat_payment);
        waitFor("WeChat request", () -> WXAPIFactory.getLastSentReq() != before);
        PayReq req = WXAPIFactory.getLastSentReq();
        // The request carries the fixed package value and a prepay id from the backend.
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.startsWith("wx"));

        click(pay, R.id.rl_my_wallet_unionPay_payment);
        // The UnionPay tap shows a loading dialog; its dismissal marks the backend's answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("UnionPay answer", () -> !loading.isShowing());
        assertFalse(pay.isFinishing());

        UserMyOrderActivity orders = myOrders(main);
        click(orders, R.id.tv_user_my_order_pending_pay);
        // None of the three ways paid anything: both unpaid orders are still pending.
        assertEquals(Arrays.asList("￥ 80", "￥ 50"), rowTexts(list(orders, PENDING, 2), R.id.tv_item_user_order_pending_payment_money));
    }

    /**
     * Reaches the orders screen from the person-center tab and returns the activity that the row's
     * tap started.
     */
    private static UserMyOrderActivity myOrders(MainActivity main) {
        click(main, R.id.tb_common_person_center);
        click(main, R.id.ll_my_order);
        return started(UserMyOrderActivity.class);
    }

    /** Opens the pending tab and taps the pay button of a row; waits for the balance to load over the layout's 0.00. */
    private static PaymentWayActivity payPending(UserMyOrderActivity orders, int position) {
        click(orders, R.id.tv_user_my_order_pending_pay);
        // The pay button is clicked on a row built by the adapter, so the row need not be on
        // screen.
        ListView pending = list(orders, PENDING, 1);
        pending.getAdapter().getView(position, null, pending).findViewById(R.id.btn_item_user_order_pending_payment).performClick();
        PaymentWayActivity pay = started(PaymentWayActivity.class);
        waitFor("balance", () -> text(pay, R.id.tv_my_wallet_account_balance).startsWith("￥"));
        return pay;
    }

    /** Taps the balance row; the popup it shows. */
    private static PopupWindow balancePopup(PaymentWayActivity pay) {
        click(pay, R.id.rl_my_wallet_balance_payment);
        return shownPopup();
    }

    /** Doctor 王建国 invites for 张三 orders of ￥ 1 up to ￥ count, in that order; paid from his balance, or unpaid. */
    private static void addOrders(int count, boolean paid) throws Exception {
        // Orders are created with amounts 1 to count in that order, so ￥ count is the newest.
        for (int i = 1; i <= count; i++) {
            String answer = post("/invitation/pubInvi", "user_id=2001&manypeople=1&type=" + URLEncoder.encode("骨科", "UTF-8")
                    + "&pername=" + URLEncoder.encode("张三", "UTF-8") + "&money=" + i);
            if (paid) {
                // The new order's id is read from the answer's description object and used to pay
                // for it.
                String id = new JSONObject(answer).getJSONObject("description").getString("invitation_id");
                post("/account/pay", "user_id=2001&type=4&invitation_id=" + id);
            }
        }
    }

    /** Taps a row of the case library and waits until the case it opens shows this description. */
    private static CommonCaseDetailActivity opensCase(ListView cases, int row, String description) {
        // The detail screen loads its case asynchronously, so the description is the proof that
        // the tapped row's case arrived.
        tapRow(cases, row);
        CommonCaseDetailActivity detail = started(CommonCaseDetailActivity.class);
        waitFor("case detail", () -> text(detail, R.id.tv_case_description).equals(description));
        return detail;
    }

    /** The money shown for the added orders, newest first, then for the seeded ones. */
    private static List<String> money(int added, String... seeded) {
        // For example money(2, "80") gives ￥ 2, ￥ 1, ￥ 80.
        List<String> texts = new ArrayList<>();
        for (int i = added; i >= 1; i--) {
            texts.add("￥ " + i);
        }
        for (String m : seeded) {
            texts.add("￥ " + m);
        }
        return texts;
    }

    /** The view of the main tab that holds this view; other tabs use the same ids. */
    private static View tab(MainActivity main, int id) {
        View view = main.findViewById(id);
        // Climbs until the parent is main_tab_content, so the view must lie inside that container;
        // the returned view bounds later lookups to this one tab.
        while (((View) view.getParent()).getId() != R.id.main_tab_content) {
            view = (View) view.getParent();
        }
        return view;
    }
}
