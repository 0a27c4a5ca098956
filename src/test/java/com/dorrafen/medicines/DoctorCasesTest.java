/*
 * Tests the doctor side of the app end to end: the home tab with its banners and order lists, the
 * case list with paging, searching and grabbing, the case room where a doctor answers, and voice
 * dictation into text fields. Each test logs in through the guide and login screens, switches tabs
 * through MainActivity.fragments, and reads list rows by building adapter views. Several tests log
 * in a second account with relogin and check what the first account did, such as a grabbed case or
 * a saved reply. Search tests type several texts before any answer arrives, then call allAnswered
 * so that a late answer cannot pass unnoticed.
 */
package com.dorrafen.medicines;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.NoticeListActivity;
import com.dorrafen.medicines.activity.VoiceConvertWordActivity;
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.activity.doctor.DoctorInvitationActivity;
import com.dorrafen.medicines.activity.doctor.OrderListActivity;
import com.dorrafen.medicines.activity.user.CommonCaseDetailActivity;
import com.dorrafen.medicines.fragment.MyDesignatedCaseFragment;
import com.dorrafen.medicines.fragment.NormalCaseFragment;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doctor: home and all orders, cases and grabbing, case room and answering, voice to text.
 * Seed: doctor 2003 sponsors the open cases 7-16 (case 7 takes one doctor); case 3 of 2001 is in discussion,
 * answered by 2002 and taken but unanswered by 2003; case 6 of 2002 is designated to 2001.
 */
public class DoctorCasesTest extends AppFlow {
    private static final String DOCTOR_2 = "13900000002";
    private static final String DOCTOR_3 = "13900000003";
    /**
     * Indexes into MainActivity.fragments; each one must match the tab clicked with it.
     */
    private static final int HOME = 3, CASES = 4, ROOM = 6;

    @Test
    public void homeShowsBannersAdvertLatestOrdersAndOpensNoticesAndAllOrders() throws Exception {
        MainActivity main = login(DOCTOR_3, PASSWORD, true);
        View home = main.fragments.get(HOME).getView();
        ViewPager banners = home.findViewById(R.id.viewpager_introduction_hospitol);
        // Waits for exactly three banners, so a duplicated load would time out here.
        waitFor("3 banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        ImageView advert = home.findViewById(R.id.iv_adviertisement);
        waitFor("advert", () -> advert.getDrawable() != null);
        ListView latest = list(home, R.id.lv_order, 5);
        // The list helper waits for at least five rows; this checks there are exactly five.
        assertEquals(5, latest.getAdapter().getCount());
        assertEquals("赵一", name(latest, 0));

        // The home's view made again shows each banner, dot and order once.
        recreateView(main.fragments.get(HOME));
        View again = main.fragments.get(HOME).getView();
        ViewPager pager = again.findViewById(R.id.viewpager_introduction_hospitol);
        waitFor("banners again", () -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.ll_indicator_group_layout)).getChildCount());
        assertEquals(5, list(again, R.id.lv_order, 5).getAdapter().getCount());
        home = again;

        home.findViewById(R.id.iv_notify).performClick();
        NoticeListActivity notices = started(NoticeListActivity.class);
        list(notices, R.id.lv_notice, 3);

        home.findViewById(R.id.rl_patient_more).performClick();
        OrderListActivity all = started(OrderListActivity.class);
        View root = all.getWindow().getDecorView();
        // The first page holds 10 orders; page 2 adds 4, giving 14 in all.
        ListView orders = list(root, R.id.lv_order_list, 10);
        assertEquals(10, orders.getAdapter().getCount());
        // A pull-up offline, and one whose request fails, load no page; the next pull-up still asks for page 2.
        failedPullUps(root.findViewById(R.id.lv_order_list), "/banner/getAllOrderList");
        pull(root.findViewById(R.id.lv_order_list), false);
        // The count must become exactly 14. If the failed pulls had loaded or skipped a page, the
        // count would differ.
        waitFor("page 2", () -> orders.getAdapter().getCount() == 14);
        // Typed fast: the answer to "孙" comes after the clear for "孙三", and must not be added to it.
        type(all, R.id.et_search, "孙");
        type(all, R.id.et_search, "孙三");
        // Without this, the late answer could arrive after the assertions and a wrong count would
        // go unnoticed.
        allAnswered();
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals("孙三", name(orders, 0));

        // Once the home is gone, its banners stop turning.
        int shown = pager.getCurrentItem();
        main.getSupportFragmentManager().beginTransaction().remove(main.fragments.get(HOME)).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // Four seconds of main-looper time let any pending banner turn run. An unchanged page
        // shows that no turn ran after the fragment was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void casesTabPagesSearchesGrabsAnOpenCaseAndListsDesignatedOnes() {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        View cases = tab(main, R.id.tb_doctor_case_list, CASES);
        ListView normal = list(cases, R.id.lv_normal_case_list, 10);
        assertEquals(10, normal.getAdapter().getCount());
        // A pull-up offline, or one whose request fails, loads nothing; the next one brings page 2.
        failedPullUps(cases.findViewById(R.id.lv_normal_case_list), "/invitation/getBLOrderList");
        pull(cases.findViewById(R.id.lv_normal_case_list), false);
        // Page 2 of this list holds one more case, so 10 becomes 11.
        waitFor("page 2", () -> normal.getAdapter().getCount() == 11);

        // Typed fast, the list shows what the last text finds, once.
        typeFast(cases, "孙三", "卫十");
        waitFor("search", () -> normal.getAdapter().getCount() == 1 && "卫十".equals(name(normal, 0)));
        allAnswered();
        assertEquals(1, normal.getAdapter().getCount());
        // Tapping accept opens the patient dialog; the grab result comes only when it closes by
        // itself.
        AlertDialog patient = accept(normal, 0);
        assertEquals("卫十", text(patient.getWindow().getDecorView(), R.id.tv_name_patient));
        assertEquals("慢阻肺急性加重后复查。", text(patient.getWindow().getDecorView(), R.id.tv_case_presentation));
        View success = grabResult(patient);
        assertEquals("进入邀请函", text(success, R.id.iv_enter_invitation));
        success.findViewById(R.id.iv_enter_invitation).performClick();
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("the grabbed case", () -> "卫十".equals(text(detail, R.id.tv_patient_name)));
        assertEquals("王建国", text(detail, R.id.btn_doctor1));
        // The save button is shown because the doctor who grabbed the case has not answered it
        // yet.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_preserve).getVisibility());

        click(main, R.id.rb_designated_case);
        ListView designated = list(cases, R.id.lv_my_case_list, 1);
        assertEquals(1, designated.getAdapter().getCount());
        assertEquals("李梅", name(designated, 0));
        MyDesignatedCaseFragment mine = fragment(main, MyDesignatedCaseFragment.class);
        typeFast(mine.getView(), "李", "李梅");
        // The count is checked as at least 1 here; the exact count is asserted only after
        // allAnswered.
        waitFor("search", () -> designated.getAdapter().getCount() >= 1);
        allAnswered();
        assertEquals(1, designated.getAdapter().getCount());

        // Each list's view made again shows its cases again.
        recreateView(mine);
        assertEquals("李梅", name(list(mine.getView(), R.id.lv_my_case_list, 1), 0));
        NormalCaseFragment all = fragment(main, NormalCaseFragment.class);
        recreateView(all);
        assertEquals("卫十", name(list(all.getView(), R.id.lv_normal_case_list, 1), 0));

        // After a pull-up there, the designated list of a later login starts from page 1 again.
        pull(mine.getView().findViewById(R.id.lv_my_case_list), false);
        MainActivity later = relogin(DOCTOR, true);
        View laterCases = tab(later, R.id.tb_doctor_case_list, CASES);
        click(later, R.id.rb_designated_case);
        assertEquals("李梅", name(list(laterCases, R.id.lv_my_case_list, 1), 0));
    }

    @Test
    public void grabSucceedsOnAnOpenCaseAndFailsWhenFullOrAlreadyTaken() {
        MainActivity late = login(DOCTOR_2, PASSWORD, true);
        // Doctor 2 loads the list first, so its row becomes stale after the other doctor grabs the
        // case.
        ListView lateList = searchCases(late, "赵一");
        // Closing the patient dialog before its five seconds are up grabs nothing.
        AlertDialog closed = accept(lateList, 0);
        // Closing early must send nothing; otherwise the other doctor's grab below would fail.
        closed.findViewById(R.id.iv_close).performClick();
        assertFalse(closed.isShowing());
        MainActivity first = relogin(DOCTOR, true);
        ListView firstList = searchCases(first, "赵一");
        assertEquals("抢单成功", title(grabResult(accept(firstList, 0))));
        // Case 7 takes one doctor, so the list 2002 loaded before is out of date.
        assertEquals("抢单失败", title(grabResult(accept(lateList, 0))));
        searchCases(late, "赵一");
        assertEquals("讨论中", acceptText(lateList, 0));
        // After a fresh search the row shows the case as in discussion, with accept disabled.
        assertFalse(lateList.getAdapter().getView(0, null, lateList).findViewById(R.id.bt_accept).isEnabled());

        searchCases(first, "钱二");
        assertEquals("抢单成功", title(grabResult(accept(firstList, 0))));
        // The same doctor grabbing the same case twice is refused the second time.
        assertEquals("抢单失败", title(grabResult(accept(firstList, 0))));
        searchCases(late, "钱二");
        // This case takes more than one doctor, so another doctor may still accept it.
        assertEquals("可接函", acceptText(lateList, 0));
    }

    @Test
    public void caseRoomOpensTheTappedCaseShowsAnswersAndSavesMyDictatedReply() {
        MainActivity main = login(DOCTOR_3, PASSWORD, true);
        View room = tab(main, R.id.tb_doctor_case_room, ROOM);
        // Zero rows only waits for the adapter, so the pull below acts on a list that is already
        // set up.
        list(room, R.id.lv_case_list, 0);
        pull(room.findViewById(R.id.lv_case_list), true);
        ListView cases = list(room, R.id.lv_case_list, 10);
        failedPullUps(room.findViewById(R.id.lv_case_list), "/invitation/getBLKu");
        pull(room.findViewById(R.id.lv_case_list), false);
        // Page 2 of the room holds three more cases, so 10 becomes 13.
        waitFor("page 2", () -> cases.getAdapter().getCount() == 13);
        tapRow(cases, 0);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("case 3", () -> "高血压十年，近期血压控制不佳，头晕乏力。".equals(text(detail, R.id.tv_case_description)));
        assertEquals("刘芳", text(detail, R.id.btn_doctor1));
        assertEquals("陈明", text(detail, R.id.btn_doctor2));
        assertTrue(detail.findViewById(R.id.et_attending_physician_opinion).isEnabled());
        // The first answer button shows another doctor's reply, so both fields are locked and save
        // is hidden.
        click(detail, R.id.btn_doctor1);
        assertEquals("考虑高血压控制不佳合并焦虑状态。", text(detail, R.id.et_attending_physician_opinion));
        // Another doctor's answer can't be edited or saved as mine.
        assertFalse(detail.findViewById(R.id.et_attending_physician_opinion).isEnabled());
        assertFalse(detail.findViewById(R.id.et_case_guidance_recommendations).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_preserve).getVisibility());
        // The second button is this doctor's own empty row, which unlocks the fields again.
        click(detail, R.id.btn_doctor2);
        assertTrue(detail.findViewById(R.id.et_attending_physician_opinion).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_preserve).getVisibility());

        // A result is queued before each mic tap, because the tap opens the dialog that takes the
        // next queued result.
        RecognizerDialog.queueResult(words(1, "同意刘医生意见"));
        click(detail, R.id.iv_attending_physician_opinion);
        // Dictation goes after the text typed by hand.
        type(detail, R.id.et_case_guidance_recommendations, "复查血压，");
        RecognizerDialog.queueResult(words(1, "低盐饮食"));
        click(detail, R.id.iv_case_guidance_recommendations);
        assertEquals("同意刘医生意见", text(detail, R.id.et_attending_physician_opinion));
        assertEquals("复查血压，低盐饮食", text(detail, R.id.et_case_guidance_recommendations));
        click(detail, R.id.tv_preserve);
        waitForToast("保存成功");
        assertTrue(detail.isFinishing());

        // The patient who owns the case logs in and opens it, to check that the saved reply was
        // stored on the backend.
        MainActivity patient = relogin(PATIENT, false);
        tapRow(search(patient, R.id.tb_common_case_list, 1, R.id.lv_case_list, "高血压", "张三"), 0);
        CommonCaseDetailActivity seen = started(CommonCaseDetailActivity.class);
        waitFor("answers", () -> "陈明".equals(text(seen, R.id.btn_doctor2)));
        click(seen, R.id.btn_doctor2);
        assertEquals("同意刘医生意见", text(seen, R.id.tv_attending_physician_opinion));
        assertEquals("复查血压，低盐饮食", text(seen, R.id.tv_case_guidance_recommendations));
    }

    @Test
    public void replyIsRefusedWhenEmptyAndTakenOnlyOnce() {
        MainActivity main = login(DOCTOR_3, PASSWORD, true);
        ListView cases = search(main, R.id.tb_doctor_case_room, ROOM, R.id.lv_case_list, "高血压", "张三");
        tapRow(cases, 0);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("my row", () -> detail.findViewById(R.id.tv_preserve).getVisibility() == View.VISIBLE);
        // Saving with both fields empty is refused with a toast, and the screen stays open.
        click(detail, R.id.tv_preserve);
        waitForToast("请填写会诊意见");
        type(detail, R.id.et_case_guidance_recommendations, "复查动态血压");
        click(detail, R.id.tv_preserve);
        waitForToast("保存成功");

        // Tapping the same row again opens a new detail screen, loaded from the backend.
        tapRow(cases, 0);
        DoctorCaseDetailActivity again = started(DoctorCaseDetailActivity.class);
        waitFor("my answer", () -> "复查动态血压".equals(text(again, R.id.et_case_guidance_recommendations)));
        // Once this doctor has answered, the reply is shown read-only and cannot be saved twice.
        assertEquals(View.GONE, again.findViewById(R.id.tv_preserve).getVisibility());
        assertFalse(again.findViewById(R.id.et_case_guidance_recommendations).isEnabled());
    }

    @Test
    public void deleteRemovesTheCase() {
        MainActivity main = login(DOCTOR_3, PASSWORD, true);
        ListView cases = search(main, R.id.tb_doctor_case_room, ROOM, R.id.lv_case_list, "赵一", "赵一");
        tapRow(cases, 0);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("case", () -> "赵一".equals(text(detail, R.id.tv_patient_name)));
        click(detail, R.id.iv_delete);
        // The delete asks for confirmation; tapping yes on the latest dialog sends the request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_yes).performClick();
        waitForToast("删除成功");
        assertTrue(detail.isFinishing());

        View room = main.fragments.get(ROOM).getView();
        // Clearing the search brings the full list back, which is then checked without the deleted
        // case.
        type(main, room, R.id.et_search, "");
        list(room, R.id.lv_case_list, 10);
        assertEquals("钱二", name(cases, 3));

        typeFast(room, "孙", "钱二");
        waitFor("search", () -> cases.getAdapter().getCount() >= 1);
        allAnswered();
        assertEquals(1, cases.getAdapter().getCount());
        assertEquals("钱二", name(cases, 0));
        // The room's view made again shows the search again.
        recreateView(main.fragments.get(ROOM));
        assertEquals("钱二", name(list(main.fragments.get(ROOM).getView(), R.id.lv_case_list, 1), 0));
    }

    @Test
    public void voiceGoesIntoTheFieldOfEachMicButton() {
        VoiceConvertWordActivity voice = Robolectric.buildActivity(VoiceConvertWordActivity.class).setup().get();
        // Two queued parts are joined in sequence order into one text.
        RecognizerDialog.queueResult(words(1, "胸闷"));
        RecognizerDialog.queueResult(words(2, "两周"));
        click(voice, R.id.btn_start_recognize_voice);
        assertEquals("胸闷两周", text(voice, R.id.et_result_recognize_voice));

        MainActivity main = login(DOCTOR, PASSWORD, true);
        // The home tab's round image opens the invitation screen, which has its own mic button.
        main.fragments.get(HOME).getView().findViewById(R.id.attending_doctor_invitation_circle_imageview).performClick();
        DoctorInvitationActivity letter = started(DoctorInvitationActivity.class);
        RecognizerDialog.queueResult(words(1, "反复头晕"));
        click(letter, R.id.iv_case_description);
        assertEquals("反复头晕", text(letter, R.id.et_case_description));
        // Text typed by hand stays before the next dictation.
        type(letter, R.id.et_case_description, "反复头晕，伴耳鸣");
        RecognizerDialog.queueResult(words(1, "三天"));
        click(letter, R.id.iv_case_description);
        assertEquals("反复头晕，伴耳鸣三天", text(letter, R.id.et_case_description));
    }

    /** A dictation result as the speech service sends it. */
    private static String words(int sn, String text) {
        // The text is inserted into the JSON unescaped, so it must not contain quotes or
        // backslashes.
        return "{\"sn\":" + sn + ",\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"" + text + "\"}]}]}";
    }

    private static View tab(MainActivity main, int tabId, int index) {
        // The fragment's view is read after the click, so the tab must already hold that fragment
        // at that index.
        click(main, tabId);
        return main.fragments.get(index).getView();
    }

    /**
     * Unlike typeFast, this idles after setting the text, so the search is sent before it returns;
     * main is not used.
     */
    private static void type(MainActivity main, View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets these texts in the search box one after the other, each before any reply has come. */
    private static void typeFast(View root, String... texts) {
        for (String text : texts) {
            ((EditText) root.findViewById(R.id.et_search)).setText(text);
        }
    }

    private static ListView searchCases(MainActivity main, String patient) {
        return search(main, R.id.tb_doctor_case_list, CASES, R.id.lv_normal_case_list, patient, patient);
    }

    /** Opens a tab, lets its list load, searches and waits for the one row found. */
    private static ListView search(MainActivity main, int tabId, int index, int listId, String keywords, String patient) {
        View root = tab(main, tabId, index);
        // Zero rows only waits for an adapter. The wait below then needs exactly one row with that
        // patient's name, so a search that finds more times out.
        ListView list = list(root, listId, 0);
        type(main, root, R.id.et_search, keywords);
        waitFor(keywords, () -> list.getAdapter().getCount() == 1 && patient.equals(name(list, 0)));
        return list;
    }

    private static String name(ListView list, int row) {
        // Builds a fresh row view each time, so the text reflects the adapter's current data.
        return text(list.getAdapter().getView(row, null, list), R.id.tv_name_patient);
    }

    private static String acceptText(ListView list, int row) {
        return text(list.getAdapter().getView(row, null, list), R.id.bt_accept);
    }

    /** Taps "accept" on a row; returns the patient dialog. */
    private static AlertDialog accept(ListView list, int row) {
        // The click goes to a newly built row view, not the one shown on screen; this works only
        // because the adapter binds the button's listener in getView.
        list.getAdapter().getView(row, null, list).findViewById(R.id.bt_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the dialog that replaces the patient dialog once the grab is answered (after 5 s). */
    private static View grabResult(AlertDialog patient) {
        // Both checks are needed: the patient dialog must close, and a different dialog must have
        // become the latest one.
        waitFor("grab result", () -> !patient.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != patient);
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    private static String title(View dialog) {
        // The dialog's title is read as the first child of the group that holds the cancel view.
        ViewGroup head = (ViewGroup) dialog.findViewById(R.id.iv_cancel).getParent();
        return ((TextView) head.getChildAt(0)).getText().toString();
    }
}
