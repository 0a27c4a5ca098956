/*
 * Drives the doctor invitation flow from end to end under Robolectric. Each test logs in, opens
 * one of the letter forms from the doctor home and fills it through number popups and child
 * screens, handing each child screen's result back to the form before going on. It then sends the
 * invitation and follows the screens that open after it. Login, navigation, waiting and backend
 * control come from AppFlow. The backend keeps its state for the whole test, so the payment, the
 * case room and the invited doctor's list all see the same invitation. The private helpers at the
 * end wrap the popup pickers, a tolerant read of list items and a grid thumbnail check that forces
 * a layout pass.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.activity.doctor.ContactListActivity;
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalLevelActivity;
import com.dorrafen.medicines.activity.doctor.DoctorInvitationActivity;
import com.dorrafen.medicines.activity.doctor.InvitationSendActivity;
import com.dorrafen.medicines.activity.doctor.PaymentActivity;
import com.dorrafen.medicines.activity.doctor.PriceSelectActivity;
import com.dorrafen.medicines.activity.doctor.SectionListActivity;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppFlow {

    /**
     * Follows the main path and adds three detours that must not change the result. Cancelled
     * picture intents add no cell. A failed send followed by a retry still leaves one invitation
     * carrying both pictures. Recreating the payment screen keeps a single fragment. At the end
     * the test logs in as the invited doctor and checks the case from the receiving side.
     */
    @Test
    public void sendsInvitationWithPicturesAndPaysByBalance() throws Exception {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        DoctorInvitationActivity form = openForm(main, R.id.attending_doctor_invitation_circle_imageview);
        assertEquals("主治医生邀请函", text(form, R.id.tv_invitation_name));
        type(form, R.id.et_name, "赵六");
        // The picker values are raw NumberPicker values, not labels. The assertion below shows
        // that value 1 on the sex picker reads 男 and value 4 on the tens-of-age picker reads 40.
        popup(form, R.id.linear_layout_sex, R.id.sex_number_picker, 1);
        popup(form, R.id.linear_layout_age, R.id.tens_age_number_picker, 4);
        popup(form, R.id.linear_layout_number_of_doctor, R.id.people_number_picker, 3);
        assertEquals(Arrays.asList("男", "40", "3"), Arrays.asList(text(form, R.id.tv_sex), text(form, R.id.tv_age),
                text(form, R.id.tv_number_of_doctor)));

        SectionListActivity sections = open(form, R.id.linear_layout_section, SectionListActivity.class);
        list(sections, R.id.lv_section_detail, 1); // the first section's sub-departments have come
        // Row 0 of the top list is tapped even though its sub-departments are already on screen.
        // The detail list is then polled until its first item is 心内科 before one of its rows is
        // picked.
        tapRow(list(sections, R.id.lv_section, 3), 0);
        waitFor("内科's sub-departments", () -> "心内科".equals(rowText(sections, R.id.lv_section_detail, 0)));
        tapRow(list(sections, R.id.lv_section_detail, 1), 0);
        // Every child screen follows the same order: open, act, hand the result back. The form's
        // four labels are only compared once all four screens have returned.
        returnResult(form, sections);

        DoctorHospitalLevelActivity level = open(form, R.id.linear_layout_level, DoctorHospitalLevelActivity.class);
        click(level, R.id.cb_doctor_hospital_level_three);
        returnResult(form, level);

        ContactListActivity contacts = open(form, R.id.linear_layout_approved_doctor, ContactListActivity.class);
        ListView rows = list(contacts, R.id.lv_docter_contact_list, 2);
        // A pull-up asks for page 2, which is empty; the tap still takes the row shown.
        pull(contacts.findViewById(R.id.lv_docter_contact_list), false);
        // The tap uses the adapter that was filled before the pull-up. Row 1 is the doctor who
        // later shows as 陈明 in tv_approved_doctor.
        tapRow(rows, 1);
        returnResult(form, contacts);

        PriceSelectActivity price = open(form, R.id.linear_layout_price, PriceSelectActivity.class);
        type(price, R.id.et_price, "120");
        click(price, R.id.bt_ensure);
        returnResult(form, price);
        // The price was typed as 120 and comes back to the form with a leading ￥.
        assertEquals(Arrays.asList("心内科", "三甲", "陈明", "￥120"), Arrays.asList(text(form, R.id.tv_section),
                text(form, R.id.tv_medical_institution_level), text(form, R.id.tv_approved_doctor), text(form, R.id.tv_price)));
        type(form, R.id.et_case_description, "胸痛三天，夜间加重。");

        // One picture from the camera, one from the gallery; the test answers both intents with its own files.
        mediaStore();
        // The grid starts with a single cell at position 0 that starts a picture pick. After the
        // camera picture is added, that cell sits at position 1, which is why the gallery pick
        // taps row 1.
        GridView grid = form.findViewById(R.id.gridview_illness_data);
        // Leaving the camera or the gallery without a picture adds none.
        tapRow(grid, 0);
        popupClick(R.id.tv_select_picture_take);
        answerCancelled(form);
        tapRow(grid, 0);
        popupClick(R.id.tv_select_picture_photo);
        answerCancelled(form);
        // Both cancelled intents leave the count at 1, so a cancel adds no picture cell.
        assertEquals(1, grid.getAdapter().getCount());
        tapRow(grid, 0);
        popupClick(R.id.tv_select_picture_take);
        // The two pictures get different colours so they produce different byte arrays. The
        // downloads at the end can then tell which picture is stored at which position.
        byte[] photo = png(0xCC3333);
        answerWithPicture(form, MediaStore.ACTION_IMAGE_CAPTURE, photo);
        tapRow(grid, 1);
        popupClick(R.id.tv_select_picture_photo);
        byte[] scan = png(0x3333CC);
        answerWithGalleryPicture(form, scan);
        // shown measures and lays out the grid on every poll, so each check reads child views that
        // exist at that moment.
        waitFor("both thumbnails", () -> shown(grid, 0) && shown(grid, 1));

        // A send whose request fails, then a send again: the pictures go up once.
        backend.fail("/invitation/pubInvi");
        click(form, R.id.tv_start);
        // The send shows a dialog, and the failed request is taken as finished once the latest
        // dialog is no longer showing.
        waitFor("the failed send", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Normal replies on this path are restored before the second send, so the retry is the one
        // that succeeds.
        backend.answerAgain("/invitation/pubInvi");
        click(form, R.id.tv_start);
        waitForToast("发送邀请函成功");
        InvitationSendActivity sent = started(InvitationSendActivity.class);
        // Advancing the main looper by five seconds lets the send screen's countdown run out. The
        // screen must then be finishing and PaymentActivity must have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(sent.isFinishing());
        // A controller is taken instead of the activity itself so the screen can be recreated
        // below.
        ActivityController<PaymentActivity> payment = startedController(PaymentActivity.class);
        // Recreated, as on a rotation, the screen takes up its restored fragment and adds no second one.
        payment.recreate();
        PaymentActivity pay = payment.get();
        // After recreation the fragment manager must hold exactly one fragment.
        assertEquals(1, pay.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList("赵六", "男", "40", "心内科", "120"), Arrays.asList(text(pay, R.id.tv_name_patient),
                text(pay, R.id.tv_sex_patient), text(pay, R.id.tv_age_patient), text(pay, R.id.tv_section_patient),
                text(pay, R.id.tv_money)));
        // Direct payment is checked by default. Clicking the account option must swap which of the
        // two radio buttons is checked.
        assertChecked(pay, R.id.rb_direct_payment, R.id.rb_account_payment);
        click(pay, R.id.rb_account_payment);
        assertChecked(pay, R.id.rb_account_payment, R.id.rb_direct_payment);
        View account = pay.getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame_layout).getView();
        // The order number shown by the activity must match the one inside the account fragment.
        // It is kept to find the same case in the room list, where it appears with the prefix
        // 订单号：.
        String order = text(pay, R.id.tv_order_number_patient);
        assertEquals(order, text(account, R.id.tv_order_number_patient));
        account.findViewById(R.id.btn_payment).performClick();
        PaymentWayActivity way = started(PaymentWayActivity.class);
        // The wallet balance loads asynchronously, so the test polls for 500.00 before choosing
        // balance payment.
        waitFor("balance", () -> text(way, R.id.tv_my_wallet_account_balance).contains("500.00"));
        click(way, R.id.rl_my_wallet_balance_payment);
        popupClick(R.id.btn_sure_pay);
        waitForToast("支付成功！");
        assertTrue(way.isFinishing());

        // Paid, it is open: it shows in the sponsor's case room with its fields and pictures,
        click(main, R.id.tb_doctor_case_room);
        // The room row is built straight from the adapter's getView, so its fields can be read
        // without laying out the list.
        ListView room = list(main, R.id.lv_case_list, 1);
        View roomRow = room.getAdapter().getView(0, null, room);
        assertEquals(Arrays.asList("订单号：" + order, "心内科"), Arrays.asList(text(roomRow, R.id.tv_order_number_patient),
                text(roomRow, R.id.tv_section_patient)));
        tapRow(room, 0);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("case detail", () -> "赵六".equals(text(detail, R.id.tv_patient_name)));
        // The detail screen shows the age as 40岁, while the form showed only 40.
        assertEquals(Arrays.asList("男", "40岁", "胸痛三天，夜间加重。"), Arrays.asList(text(detail, R.id.tv_patient_sex),
                text(detail, R.id.tv_patient_age), text(detail, R.id.tv_case_description)));
        GridView pictures = detail.findViewById(R.id.gv_test_list);
        assertEquals(2, pictures.getAdapter().getCount());
        // The adapter items are picture URL strings. A count of 2 and a byte-for-byte match show
        // that each picture was uploaded once despite the retry, in the order camera then gallery.
        assertArrayEquals(photo, download((String) pictures.getAdapter().getItem(0)));
        assertArrayEquals(scan, download((String) pictures.getAdapter().getItem(1)));

        // and among the cases designated to the invited doctor, open to accept.
        MainActivity invited = relogin("13900000003", true);
        click(invited, R.id.tb_doctor_case_list);
        click(invited, R.id.rb_designated_case);
        ListView designated = list(invited, R.id.lv_my_case_list, 1);
        View row = designated.getAdapter().getView(0, null, designated);
        assertEquals(Arrays.asList("赵六", "可接函"), Arrays.asList(text(row, R.id.tv_name_patient), text(row, R.id.bt_accept)));
    }

    /**
     * A PaymentActivity built with no intent extras carries no order. Pressing pay must start no
     * activity and must leave the screen open.
     */
    @Test
    public void payButtonWithoutAnOrderOpensNothing() {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        click(pay, R.id.btn_payment);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    /**
     * Two refusals that both end in the same toast. The first form has a name and a doctor but no
     * price; a fresh second form has only a price.
     */
    @Test
    public void formWithoutDoctorOrPriceIsRefused() {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        DoctorInvitationActivity form = openForm(main, R.id.doctor_invitation_circle_imageview);
        assertEquals("主任医生邀请函", text(form, R.id.tv_invitation_name));
        type(form, R.id.et_name, "赵六");
        ContactListActivity contacts = open(form, R.id.linear_layout_approved_doctor, ContactListActivity.class);
        tapRow(list(contacts, R.id.lv_docter_contact_list, 1), 0);
        returnResult(form, contacts);
        click(form, R.id.tv_start);
        assertEquals("请填写发函信息和选择图片", ShadowToast.getTextOfLatestToast());

        // A new form is opened from the same home screen, so the doctor picked on the first form
        // does not carry over.
        form = openForm(main, R.id.doctor_invitation_circle_imageview);
        PriceSelectActivity price = open(form, R.id.linear_layout_price, PriceSelectActivity.class);
        type(price, R.id.et_price, "80");
        click(price, R.id.bt_ensure);
        returnResult(form, price);
        // Both refusals show the same text, so the toast record is cleared to make sure the next
        // assertion reads a toast caused by this click.
        ShadowToast.reset();
        click(form, R.id.tv_start);
        assertEquals("请填写发函信息和选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void formWithEmptyFieldsIsRefusedAndBackStopsTheCountdown() {
        MainActivity main = login(DOCTOR, PASSWORD, true);
        DoctorInvitationActivity form = openForm(main, R.id.attending_doctor_invitation_circle_imageview);
        ContactListActivity contacts = open(form, R.id.linear_layout_approved_doctor, ContactListActivity.class);
        // Here the row tapped is at position 1 of the two contacts.
        tapRow(list(contacts, R.id.lv_docter_contact_list, 2), 1);
        returnResult(form, contacts);
        PriceSelectActivity price = open(form, R.id.linear_layout_price, PriceSelectActivity.class);
        type(price, R.id.et_price, "80");
        click(price, R.id.bt_ensure);
        returnResult(form, price);
        // Doctor and price picked, the rest left empty: refused on the spot.
        click(form, R.id.tv_start);
        assertEquals("请填写发函信息和选择图片", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_name, "钱七");
        // Value 0 on the sex picker picks the other entry from the one used in the first test.
        popup(form, R.id.linear_layout_sex, R.id.sex_number_picker, 0);
        popup(form, R.id.linear_layout_age, R.id.tens_age_number_picker, 3);
        popup(form, R.id.linear_layout_number_of_doctor, R.id.people_number_picker, 2);
        SectionListActivity sections = open(form, R.id.linear_layout_section, SectionListActivity.class);
        // No top section is tapped here, so the pick comes from the sub-departments loaded for the
        // first section.
        tapRow(list(sections, R.id.lv_section_detail, 1), 0);
        returnResult(form, sections);
        DoctorHospitalLevelActivity level = open(form, R.id.linear_layout_level, DoctorHospitalLevelActivity.class);
        click(level, R.id.cb_doctor_hospital_level_three);
        returnResult(form, level);
        type(form, R.id.et_case_description, "咳嗽两周。");
        click(form, R.id.tv_start);
        waitForToast("发送邀请函成功");

        // Back during the countdown: the payment screen does not open after all.
        InvitationSendActivity sent = started(InvitationSendActivity.class);
        // Back is pressed before the five-second countdown ends. Even after the looper is advanced
        // past it, no activity may start, so the countdown ends together with the screen.
        click(sent, R.id.iv_back);
        assertTrue(sent.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void sectionPickerShowsSubDepartmentsOfTappedSection() {
        DoctorInvitationActivity form = openForm(login(DOCTOR, PASSWORD, true),
                R.id.deputy_director_doctor_invitation_circle_imageview);
        assertEquals("副主任邀请函", text(form, R.id.tv_invitation_name));
        SectionListActivity sections = open(form, R.id.linear_layout_section, SectionListActivity.class);
        list(sections, R.id.lv_section_detail, 1); // the first section's sub-departments have come
        ListView top = list(sections, R.id.lv_section, 3);
        // Row 2 of the top list must be 儿科 before it is tapped.
        assertEquals("儿科", rowText(sections, R.id.lv_section, 2));
        tapRow(top, 2);
        waitFor("儿科's sub-departments", () -> "小儿内科".equals(rowText(sections, R.id.lv_section_detail, 0)));
        // 儿科 has exactly two sub-departments, and picking row 1 must write 新生儿科 into the form.
        assertEquals(2, ((ListView) sections.findViewById(R.id.lv_section_detail)).getAdapter().getCount());
        tapRow(list(sections, R.id.lv_section_detail, 2), 1);
        returnResult(form, sections);
        assertEquals("新生儿科", text(form, R.id.tv_section));
    }

    /** Taps one of the three letters on the doctor home. */
    private static DoctorInvitationActivity openForm(MainActivity main, int letter) {
        return open(main, letter, DoctorInvitationActivity.class);
    }

    /** Opens a number popup from the row, turns its picker to the value and confirms. */
    private static void popup(Activity form, int row, int picker, int value) {
        // setValue turns the picker without calling its change listener. Any label on the form is
        // only checked after tv_ensure has been clicked.
        click(form, row);
        ((NumberPicker) popupView().findViewById(picker)).setValue(value);
        popupClick(R.id.tv_ensure);
    }

    /**
     * Returns null, instead of throwing, while the adapter is unset or shorter than the position,
     * so it can be polled inside waitFor before data arrive. Items are cast to String, so the list
     * must hold plain strings.
     */
    private static String rowText(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        return view.getAdapter() == null || view.getAdapter().getCount() <= position ? null
                : (String) view.getAdapter().getItem(position);
    }

    /** The grid shows the picture at that cell (the image loader's drawable, not the placeholder). */
    private static boolean shown(GridView grid, int position) {
        // The grid is measured at 1080 wide with at most 1920 high, then laid out at its measured
        // height, so that its child cells exist in a window that never draws. getChildAt counts
        // visible children, so it matches the adapter position only while the first visible item
        // is 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        View cell = grid.getChildAt(position);
        return cell != null && ((ImageView) cell.findViewById(R.id.iv_picture)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable;
    }
}
