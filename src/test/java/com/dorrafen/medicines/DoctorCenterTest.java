/*
 * Drives the doctor side of the app end to end under Robolectric. Each test logs in through the
 * inherited flow helpers, opens the person-center tab and walks its screens by clicking views,
 * typing, tapping list rows and handing each child's result back to its parent. Checks that depend
 * on a server answer wait on a condition through waitFor or waitForToast instead of asserting at
 * once. Steps share app-wide state, such as the latest dialog and the shown toasts, so some
 * helpers reset toasts first. Many tests reopen a screen after saving, so a change that only
 * updated the view and never reached the server fails.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.dorrafen.medicines.activity.AvatarActivity;
import com.dorrafen.medicines.activity.ImageViewActivity;
import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.PaymentWayActivity;
import com.dorrafen.medicines.activity.doctor.ChangeAccountActivity;
import com.dorrafen.medicines.activity.doctor.CommonProblemActivity;
import com.dorrafen.medicines.activity.doctor.DoctorCaseDetailActivity;
import com.dorrafen.medicines.activity.doctor.DoctorChangeBindMaintenanceNumberActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalAddressCityActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalAddressNameActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalAddressProvinceActivity;
import com.dorrafen.medicines.activity.doctor.DoctorHospitalLevelActivity;
import com.dorrafen.medicines.activity.doctor.DoctorMyOrderActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonCenterMyPointsActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalContactUsActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalEmailActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalHospitalNameActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalInformationActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalIntroductionActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalNameActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalProfessionActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalTitleActivity;
import com.dorrafen.medicines.activity.doctor.DoctorPersonalWorkCertificateActivity;
import com.dorrafen.medicines.activity.doctor.InformationSectionListActivity;
import com.dorrafen.medicines.activity.doctor.PayCompleteActivity;
import com.dorrafen.medicines.activity.doctor.TurnIntoMyWalletActivity;
import com.dorrafen.medicines.activity.doctor.TurnOutMyBalanceActivity;
import com.dorrafen.medicines.activity.doctor.UploadCTPictureActivity;
import com.dorrafen.medicines.activity.user.OrderScoreActivity;
import com.dorrafen.medicines.activity.user.PaymentMethodActivity;
import com.dorrafen.medicines.bean.doctor.SectionBean;
import com.dorrafen.medicines.fragment.DoctorMyOrderCompleteFragment;
import com.dorrafen.medicines.fragment.DoctorMyOrderSponsoredFragment;
import com.dorrafen.medicines.library.PullToRefreshListView;
import com.dorrafen.medicines.util.SharedPrefrencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorCenterTest extends AppFlow {

    /**
     * Runs before every test method, so mediaStore is set up before any screen starts, including
     * the camera and gallery flows of the avatar and certificate tests.
     */
    @Before
    public void answerMediaScans() {
        mediaStore();
    }

    /**
     * Checks that the header mirrors the seeded profile and that the points page adds up its
     * parts: 60 = 10 from sign-ins + 50 from invitations + 0 from answers, which makes 5 points
     * per sign-in and 10 per invitation.
     */
    @Test
    public void headerAndPoints() {
        MainActivity main = personCenter("王建国");
        assertEquals("主任医师", text(main, R.id.tv_professional));
        assertEquals("博士", text(main, R.id.tv_title));
        assertEquals("中山大学附属第一医院", text(main, R.id.tv_hospital_name));
        assertEquals("心内科", text(main, R.id.tv_department));
        assertEquals("<医集ID：2001>", text(main, R.id.tv_yiji_id));
        // two seeded sign-ins, five sent invitations, no written answers
        assertPoints(main, "60积分", "10积分", "50积分", "0积分");
    }

    /**
     * Signing in twice on one day must not build a second dialog: the same AlertDialog instance
     * stays the latest after each later click, which proves no new one was shown.
     */
    @Test
    public void signInShowsItsDialogOncePerDay() {
        MainActivity main = personCenter("王建国");
        click(main, R.id.tv_sign);
        waitFor("sign-in dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.iv_cancel).performClick();
        assertFalse(first.isShowing());

        // The second tap on the same screen is refused with a toast instead of a dialog.
        click(main, R.id.tv_sign);
        waitForToast("今日已签到");
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // A fresh login keeps the day's sign-in, so the refusal comes from stored state and not
        // from the screen that was signed in.
        MainActivity again = personCenter("王建国");
        click(again, R.id.tv_sign);
        waitForToast("今日已签到");
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // One sign-in adds 5 points: the total goes from 60 to 65 and the sign-in share from 10 to
        // 15, while invitations and answers stay the same.
        assertPoints(again, "65积分", "15积分", "50积分", "0积分");
    }

    /**
     * Edits every profile field through its own child screen, saves once, and then reads each
     * value back through a new login and a reopened profile.
     */
    @Test
    public void profileEditorsDepartmentsAndAvatarSave() throws Exception {
        DoctorPersonalInformationActivity profile = profile(personCenter("王建国"));
        Activity name = open(profile, R.id.rl_doctor_personal_information_name, DoctorPersonalNameActivity.class);
        assertEquals("王建国", text(name, R.id.et_personal_information_name));
        type(name, R.id.et_personal_information_name, "王建华");
        // The new name reaches the server only through the profile save further down, which is why
        // the later personCenter call waits for the new name in the header.
        finishWith(profile, name, R.id.tv_personal_information_preservation);
        finishWith(profile, open(profile, R.id.rl_doctor_personal_information_profession,
                DoctorPersonalProfessionActivity.class), R.id.cb_vice_pharmacist);
        finishWith(profile, open(profile, R.id.rl_personal_information_title, DoctorPersonalTitleActivity.class),
                R.id.cb_doctor_profession_professor);
        finishWith(profile, open(profile, R.id.rl_doctor_personal_information_hospital_level,
                DoctorHospitalLevelActivity.class), R.id.cb_doctor_hospital_level_class_three);
        Activity email = open(profile, R.id.rl_doctor_personal_information_email, DoctorPersonalEmailActivity.class);
        type(email, R.id.et_doctor_email, "wangjh@example.com");
        finishWith(profile, email, R.id.tv_doctor_email_preservation);
        Activity intro = open(profile, R.id.rl_doctor_personal_information_personal_profile,
                DoctorPersonalIntroductionActivity.class);
        type(intro, R.id.et_doctor_personal_introduction, "擅长心力衰竭的综合治疗。");
        finishWith(profile, intro, R.id.tv_doctor_personal_introduction_preservation);

        // good-at departments: 外科 with two of its sub-departments
        InformationSectionListActivity sections = open(profile, R.id.rl_doctor_personal_information_good_at_professional,
                InformationSectionListActivity.class);
        list(sections, R.id.lv_section_detail, 1); // the first section's sub-departments have come
        // Tapping the second of three sections swaps the detail list. The wait checks both the
        // count and the first row's name, which together tell the new list apart from the earlier
        // one.
        tapRow(list(sections, R.id.lv_section, 3), 1);
        ListView subs = sections.findViewById(R.id.lv_section_detail);
        waitFor("外科's sub-departments", () -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2
                && "骨科".equals(((SectionBean) subs.getAdapter().getItem(0)).getSectionName()));
        // Both sub-departments of the chosen section are ticked. The person center later shows
        // them joined by a comma, while the profile shows only the parent section.
        tapRow(list(sections, R.id.lv_section_detail, 2), 0);
        tapRow(subs, 1);
        finishWith(profile, sections, R.id.tv_keep);
        assertEquals("外科", text(profile, R.id.tv_doctor_personal_information_good_at_professional));

        // avatar: the camera left without a photo starts no crop; then the camera and the crop, answered
        // with the test's own pictures
        click(profile, R.id.ll_doctor_personal_information);
        popupClick(R.id.tv_select_picture_take);
        // A cancelled camera must start nothing: peekNextStartedActivity returns null only when no
        // crop intent was queued.
        answerCancelled(profile);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        click(profile, R.id.ll_doctor_personal_information);
        popupClick(R.id.tv_select_picture_take);
        // The camera answer and the crop answer carry different pictures, so the final download
        // can tell which of the two was uploaded.
        answerWithPicture(profile, "android.media.action.IMAGE_CAPTURE", png(0x0000ff));
        byte[] cropped = png(0xff0000);
        answerWithPicture(profile, "com.android.camera.action.CROP", cropped);

        // One save sends every edit made above, and the screen finishes once the success toast
        // shows.
        click(profile, R.id.tv_doctor_information_preservation);
        waitForToast("修改信息成功");
        assertTrue(profile.isFinishing());

        // Waiting for the new name in the header proves the name edit was stored on the server.
        MainActivity main = personCenter("王建华");
        assertEquals("副主任医师", text(main, R.id.tv_professional));
        assertEquals("教授", text(main, R.id.tv_title));
        assertEquals("骨科,普外科", text(main, R.id.tv_department));
        DoctorPersonalInformationActivity reopened = profile(main);
        assertEquals("三级", text(reopened, R.id.tv_doctor_personal_information_hospital_level));
        assertEquals("wangjh@example.com", text(reopened, R.id.tv_doctor_personal_information_email));
        assertEquals("外科", text(reopened, R.id.tv_doctor_personal_information_good_at_professional));
        Activity introAgain = open(reopened, R.id.rl_doctor_personal_information_personal_profile,
                DoctorPersonalIntroductionActivity.class);
        assertEquals("擅长心力衰竭的综合治疗。", text(introAgain, R.id.et_doctor_personal_introduction));
        click(reopened, R.id.ll_doctor_personal_information);
        popupClick(R.id.tv_avatar);
        Intent avatar = shadowOf(app()).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
        // The avatar URL must serve exactly the cropped bytes, not the camera picture.
        assertArrayEquals(cropped, download(avatar.getStringExtra("avatar_url")));
    }

    /**
     * Walks the three-level hospital picker (province, city, name). Each level finishes with its
     * own result code and passes the hospital name and id up to the level above.
     */
    @Test
    public void hospitalPickedOrAddedComesBackAs2010Then2011Then2012() {
        DoctorPersonalInformationActivity profile = profile(personCenter("王建国"));
        // a save without picking the hospital again keeps it
        click(profile, R.id.tv_doctor_information_preservation);
        waitForToast("修改信息成功");
        profile = profile(personCenter("王建国"));
        assertEquals("中山大学附属第一医院", text(profile, R.id.tv_doctor_personal_information_hospital_address));

        Activity province = open(profile, R.id.rl_doctor_personal_information_hospital_address,
                DoctorHospitalAddressProvinceActivity.class);
        ListView provinces = list(province, R.id.lv_hospital_address_province_list, 2);
        tapRow(provinces, 0);
        // Backing out of the city screen returns to the province list without finishing it, so a
        // second pick can start again from the same list.
        Activity city = started(DoctorHospitalAddressCityActivity.class);
        click(city, R.id.iv_hospital_city_back);
        returnResult(province, city);
        assertFalse(province.isFinishing());

        tapRow(provinces, 0);
        city = started(DoctorHospitalAddressCityActivity.class);
        tapRow(list(city, R.id.lv_hospital_address_city_list, 2), 1);
        Activity hospitals = started(DoctorHospitalAddressNameActivity.class);
        list(hospitals, R.id.lv_hospital_name_list, 1);
        // Typing a name and pressing the add button grows the hospital list from 1 row to 2, and
        // the new entry is row 1.
        type(hospitals, R.id.et_input_name, "深圳市第二人民医院");
        click(hospitals, R.id.btn_hospital_name_fortified);
        tapRow(list(hospitals, R.id.lv_hospital_name_list, 2), 1);
        // The chosen hospital leaves the name screen with 2010. The city screen relays it as 2011
        // and the province screen as 2012, and each keeps the same name and id extras.
        assertPicked(hospitals, 2010);
        returnResult(city, hospitals);
        assertPicked(city, 2011);
        returnResult(province, city);
        assertPicked(province, 2012);
        returnResult(profile, province);
        assertEquals("深圳市第二人民医院", text(profile, R.id.tv_doctor_personal_information_hospital_address));
        // The saved choice must show up in a new person center, not only in the profile field.
        click(profile, R.id.tv_doctor_information_preservation);
        waitForToast("修改信息成功");
        assertEquals("深圳市第二人民医院", text(personCenter("王建国"), R.id.tv_hospital_name));
    }

    /**
     * Covers the certificate grid. In every state checked here its adapter holds one cell more
     * than the pictures, so 1 picture gives 2 cells and the add cell sits last.
     */
    @Test
    public void workCertificatesUploadViewAndDelete() throws Exception {
        DoctorPersonalInformationActivity profile = profile(personCenter("王建国"));
        DoctorPersonalWorkCertificateActivity certs = certificates(profile, 1);
        // the camera or the gallery left without a picture adds none
        tapRow(cells(certs), 1);
        popupClick(R.id.tv_select_picture_take);
        answerCancelled(certs);
        tapRow(cells(certs), 1);
        popupClick(R.id.tv_select_picture_photo);
        answerCancelled(certs);
        // The two cancelled pickers leave the count at 2: one picture plus the add cell.
        assertEquals(2, cells(certs).getAdapter().getCount());
        tapRow(cells(certs), 1);
        popupClick(R.id.tv_select_picture_take);
        byte[] photo = widePng();
        answerWithPicture(certs, "android.media.action.IMAGE_CAPTURE", photo);
        // After the camera picture the add cell moves to index 2. That is why the gallery pick
        // taps row 2 and the count ends at 4.
        tapRow(cells(certs), 2);
        popupClick(R.id.tv_select_picture_photo);
        byte[] picked = png(0xffff00);
        answerWithGalleryPicture(certs, picked);
        GridView grid = cells(certs);
        assertEquals(4, grid.getAdapter().getCount());

        // a long press shows the delete icons
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        // The delete icon is read from a freshly built cell view, so the visible state must come
        // from the adapter's data and not only from the pressed child.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete_picture).getVisibility());

        // a picture not yet uploaded can't be deleted, and the viewer stays usable
        tapRow(cells(certs), 1);
        ImageViewActivity viewer = started(ImageViewActivity.class);
        click(viewer, R.id.iv_del_image);
        waitForToast("上传之后才可以进行删除");
        // No progress dialog may stay up after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(viewer.isFinishing());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // the screen shows the pictures before they are saved: the upload reads them from the image cache
        layOut(grid);
        // Cells 0 to 2 are the three pictures; cell 3 is the add cell and has no cached file.
        for (int i = 0; i < 3; i++) {
            File cached = ImageLoader.getInstance().getDiskCache().get((String) grid.getAdapter().getItem(i));
            waitFor("picture " + i + " shown", () -> cached.length() > 0);
        }
        // a save whose upload fails, then a save again: each picture goes up once
        backend.fail("/account/upload");
        click(certs, R.id.tv_doctor_work_certificate_preservation);
        // Waiting for the progress dialog to close marks the failed upload as finished before the
        // backend is told to answer again.
        waitFor("the failed upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        backend.answerAgain("/account/upload");
        click(certs, R.id.tv_doctor_work_certificate_preservation);
        waitForToast("上传证书成功");
        assertTrue(certs.isFinishing());

        // Reopening from the server shows all three pictures, which proves the second save
        // uploaded both new ones.
        certs = certificates(profile, 3);
        tapRow(cells(certs), 0);
        viewer = started(ImageViewActivity.class);
        // The photo, wider than the 720 px screen, is scaled down to fit it.
        ViewGroup pages = viewer.findViewById(R.id.vp_pictures);
        // The viewer sets the page width once the bitmap is measured. The value -1 is
        // MATCH_PARENT, the width before fitting.
        waitFor("photo fitted", () -> pages.getChildCount() > 1 && pages.getChildAt(1).getLayoutParams().width != -1);
        // A 1000 x 400 picture scaled to a width of 720 px gets a height of 400 * 720 / 1000 = 288
        // px. The third argument allows 1 px of rounding.
        assertEquals(720, pages.getChildAt(1).getLayoutParams().width, 1);
        assertEquals(288, pages.getChildAt(1).getLayoutParams().height, 1);
        // Index 0 is the seeded picture, so the camera photo and the gallery pick sit at 1 and 2.
        ArrayList<?> urls = (ArrayList<?>) viewer.getIntent().getSerializableExtra("image_url");
        assertArrayEquals(photo, download((String) urls.get(1)));
        assertArrayEquals(picked, download((String) urls.get(2)));
        click(viewer, R.id.iv_del_image);
        waitForToast("删除成功！");
        // After the delete, the viewer's result goes back and the grid shrinks to 3 cells (two
        // pictures plus the add cell). The reopen below shows the delete reached the server.
        returnResult(certs, viewer);
        assertEquals(3, cells(certs).getAdapter().getCount());
        certificates(profile, 2);
    }

    /**
     * Pays a sponsored order from the wallet, checks that a recreated order screen keeps one tab
     * fragment, opens rating from a completed order, and checks the date filter on both tabs.
     */
    @Test
    public void myOrdersPaySponsoredOpenRatingAndFilterByDate() {
        MainActivity main = personCenter("王建国");
        DoctorMyOrderActivity orders = open(main, R.id.rl_my_order, DoctorMyOrderActivity.class);
        ListView sponsored = list(orders, R.id.lv_doctor_sponsored_my_order_list, 3);
        // getView with a null convertView builds the row fresh from the adapter's current data.
        View unpaid = sponsored.getAdapter().getView(0, null, sponsored);
        assertEquals("未付款", text(unpaid, R.id.btn_item_doctor_order_condition));
        unpaid.findViewById(R.id.btn_item_doctor_order_condition).performClick();
        PaymentWayActivity pay = started(PaymentWayActivity.class);
        // The wallet option is tapped only after the balance has loaded.
        waitFor("balance", () -> text(pay, R.id.tv_my_wallet_account_balance).contains("500"));
        click(pay, R.id.rl_my_wallet_balance_payment);
        popupClick(R.id.btn_sure_pay);
        waitForToast("支付成功！");

        // recreated, as on a rotation, the screen takes up its restored tab and adds no second one
        click(main, R.id.rl_my_order);
        ActivityController<DoctorMyOrderActivity> reopened = startedController(DoctorMyOrderActivity.class);
        // recreate destroys and rebuilds the activity with its saved state. Exactly one fragment
        // afterwards means the restored tab was reused and no second one was added.
        reopened.recreate();
        orders = reopened.get();
        assertEquals(1, orders.getSupportFragmentManager().getFragments().size());
        sponsored = list(orders, R.id.lv_doctor_sponsored_my_order_list, 3);
        View paid = sponsored.getAdapter().getView(0, null, sponsored);
        // After payment the first sponsored order shows a disabled button, so it can't be paid
        // again.
        assertEquals("可接函", text(paid, R.id.btn_item_doctor_order_condition));
        assertFalse(paid.findViewById(R.id.btn_item_doctor_order_condition).isEnabled());

        click(orders, R.id.btn_doctor_my_order_complete);
        ListView complete = list(orders, R.id.lv_doctor_complete_my_order_list, 2);
        View toRate = complete.getAdapter().getView(0, null, complete);
        assertEquals("未评价", text(toRate, R.id.btn_item_doctor_order_condition));
        toRate.findViewById(R.id.btn_item_doctor_order_condition).performClick();
        OrderScoreActivity score = started(OrderScoreActivity.class);
        // The score screen shows the order number alone, so the prefix is added before comparing
        // it with the row's text.
        waitFor("order", () -> ("订单号：" + text(score, R.id.tv_order_number_patient))
                .equals(text(toRate, R.id.tv_item_doctor_order_number)));

        // the popup offers the years 2016 to 2020; the orders are all newer
        assertEquals(2, filterByDate(orders, false, false).getAdapter().getCount());
        assertEquals(0, filterByDate(orders, true, false).getAdapter().getCount());
        click(orders, R.id.btn_doctor_my_order_sponsored);
        assertEquals(0, filterByDate(orders, true, true).getAdapter().getCount());

        // on a screen just opened, the filter goes to the sponsored tab
        orders = open(main, R.id.rl_my_order, DoctorMyOrderActivity.class);
        list(orders, R.id.lv_doctor_sponsored_my_order_list, 3);
        assertEquals(0, filterByDate(orders, true, true).getAdapter().getCount());
    }

    @Test
    public void myOrderListsEndEachPullAndLoadThePageThatFailed() {
        MainActivity main = logIn("13900000003");
        click(main, R.id.tb_doctor_settings);
        DoctorMyOrderActivity orders = open(main, R.id.rl_my_order, DoctorMyOrderActivity.class);
        // This account has more than one page of sponsored orders, so the first load shows exactly
        // 10 rows.
        ListView sponsored = list(orders, R.id.lv_doctor_sponsored_my_order_list, 10);
        failedPullUps(orders.findViewById(R.id.lv_doctor_sponsored_my_order_list), "/invitation/getOrderList");
        pull(orders.findViewById(R.id.lv_doctor_sponsored_my_order_list), false);
        // After failed pull-ups, a working pull-up still loads the next page and adds the 11th
        // row, so a failure must not skip or lose a page.
        waitFor("page 2", () -> sponsored.getAdapter().getCount() == 11);

        click(orders, R.id.btn_doctor_my_order_complete);
        list(orders, R.id.lv_doctor_complete_my_order_list, 0);
        // The completed list is empty, yet both a pull-down and failed pull-ups on it must still
        // end.
        pull(orders.findViewById(R.id.lv_doctor_complete_my_order_list), true);
        failedPullUps(orders.findViewById(R.id.lv_doctor_complete_my_order_list), "/invitation/getOrderList");

        // Each list's view made again shows its first page again.
        DoctorMyOrderSponsoredFragment first = fragment(orders, DoctorMyOrderSponsoredFragment.class);
        // Rebuilding only the fragment's view must reload page 1, so the list shows 10 rows again
        // and not the 11 it held before.
        recreateView(first);
        assertEquals(10, list(first.getView(), R.id.lv_doctor_sponsored_my_order_list, 10).getAdapter().getCount());
        DoctorMyOrderCompleteFragment done = fragment(orders, DoctorMyOrderCompleteFragment.class);
        recreateView(done);
        list(done.getView(), R.id.lv_doctor_complete_my_order_list, 0);
    }

    /**
     * Rates each of an order's two answering doctors in turn; the order shows as done only once
     * both have a rating.
     */
    @Test
    public void ratingEachAnsweringDoctorCompletesTheOrder() {
        MainActivity main = personCenter("王建国");
        DoctorMyOrderActivity orders = open(main, R.id.rl_my_order, DoctorMyOrderActivity.class);
        click(orders, R.id.btn_doctor_my_order_complete);
        ListView complete = list(orders, R.id.lv_doctor_complete_my_order_list, 2);
        complete.getAdapter().getView(0, null, complete).findViewById(R.id.btn_item_doctor_order_condition).performClick();
        OrderScoreActivity score = started(OrderScoreActivity.class);
        waitFor("doctors", () -> text(score, R.id.radio_button_doctor_02).equals("陈明"));
        assertEquals("刘芳", text(score, R.id.tv_doctor_name));
        // Zero stars is refused with a prompt to pick from 1 to 5.
        rate(score, 0, "请选择1到5星的评分");
        rate(score, 4, "评分成功");
        click(score, R.id.radio_button_doctor_02);
        // Checking the second doctor's button clears the first and switches the shown name.
        assertChecked(score, R.id.radio_button_doctor_02, R.id.radio_button_doctor_01);
        assertEquals("陈明", text(score, R.id.tv_doctor_name));
        rate(score, 5, "评分成功");
        // A second rating after both doctors are rated is refused with a toast.
        rate(score, 5, "该订单已完成评价");

        orders = open(main, R.id.rl_my_order, DoctorMyOrderActivity.class);
        click(orders, R.id.btn_doctor_my_order_complete);
        complete = list(orders, R.id.lv_doctor_complete_my_order_list, 2);
        assertEquals("完成", text(complete.getAdapter().getView(0, null, complete), R.id.btn_item_doctor_order_condition));

        // 刘芳 reads her rating in the case detail of her case room
        MainActivity liu = logIn("13900000002");
        click(liu, R.id.tb_doctor_case_room);
        // Row 2 of the four cases is the rated one. Its detail shows the first doctor's 4 stars
        // both as text and on the RatingBar.
        tapRow(list(liu, R.id.lv_case_list, 4), 2);
        DoctorCaseDetailActivity detail = started(DoctorCaseDetailActivity.class);
        waitFor("rating", () -> text(detail, R.id.tv_evaluation_score).equals("4"));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.ratingbar_evaluation_star)).getRating(), 0f);
    }

    /**
     * The bound maintenance number is loaded from the server into the field. After the change, a
     * fresh person center shows the new value.
     */
    @Test
    public void changeBoundMaintenanceNumber() {
        MainActivity main = personCenter("王建国");
        Activity change = open(main, R.id.rl_change_bind_maintenance_number, DoctorChangeBindMaintenanceNumberActivity.class);
        assertEquals("M001", text(change, R.id.et_maintenance_man_number));
        type(change, R.id.et_maintenance_man_number, "M777");
        click(change, R.id.tv_bind_maintenance_number_increase);
        waitForToast("更改绑定账号成功");
        assertTrue(change.isFinishing());

        Activity reopened = open(personCenter("王建国"), R.id.rl_change_bind_maintenance_number,
                DoctorChangeBindMaintenanceNumberActivity.class);
        assertEquals("M777", text(reopened, R.id.et_maintenance_man_number));
    }

    /**
     * Each help row opens its page, whose back icon finishes it. The contact row starts a call
     * intent with the support number.
     */
    @Test
    public void helpPagesOpenAndGoBackAndContactUsCalls() {
        MainActivity main = personCenter("王建国");
        Activity help = open(main, R.id.rl_common_problem, CommonProblemActivity.class);
        int[] rows = {R.id.tv_upload, R.id.tv_change_account, R.id.tv_turn_into, R.id.tv_turn_out};
        Class<?>[] pages = {UploadCTPictureActivity.class, ChangeAccountActivity.class, TurnIntoMyWalletActivity.class,
                TurnOutMyBalanceActivity.class};
        // rows and pages are paired by index, so both arrays must list their entries in the same
        // order.
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(help, rows[i], pages[i].asSubclass(Activity.class));
            click(page, R.id.iv_return);
            assertTrue(page.isFinishing());
        }
        click(help, R.id.iv_return);
        assertTrue(help.isFinishing());

        Activity contact = open(main, R.id.rl_contact_phone, DoctorPersonalContactUsActivity.class);
        click(contact, R.id.rl_doctor_contact_us);
        Intent call = shadowOf(app()).getNextStartedActivity();
        // ACTION_CALL starts the call directly rather than opening the dialer with the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345678", call.getDataString());
        click(contact, R.id.iv_doctor_contact_us_back);
        assertTrue(contact.isFinishing());
    }

    /**
     * Checks activities that no screen opens: getActivityInfo throws NameNotFoundException unless
     * the manifest declares each one, and each must start from an explicit intent without
     * finishing at once.
     */
    @Test
    public void screensNothingOpensStartFromTheManifest() throws Exception {
        Class<?>[] screens = {PaymentMethodActivity.class, PayCompleteActivity.class, DoctorPersonalHospitalNameActivity.class};
        for (Class<?> screen : screens) {
            ComponentName name = new ComponentName(app(), screen);
            assertEquals(screen.getName(), app().getPackageManager().getActivityInfo(name, 0).name);
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent().setComponent(name)).setup().get();
            assertFalse(activity.isFinishing());
        }
    }

    // ---- helpers

    /** Logs in as the seeded doctor and opens the person-center tab once its header shows that name. */
    private static MainActivity personCenter(String name) {
        MainActivity main = logIn(DOCTOR);
        click(main, R.id.tb_doctor_settings);
        // After a name change, this wait is what proves the new name was saved.
        waitFor("header", () -> text(main, R.id.tv_doctor_name).equals(name));
        return main;
    }

    /** Logs in as that doctor: the test's first start pages through the guide, later ones go straight to the login screen. */
    private static MainActivity logIn(String phone) {
        // The welcome flag is read with a default of false, so until a login has set it, the full
        // login with the password runs.
        return SharedPrefrencesUtil.get(app(), "account_welcome_status", false) ? relogin(phone, true) : login(phone, PASSWORD, true);
    }

    /**
     * Returns the profile only once its name field is filled, since every edit screen starts from
     * the loaded values.
     */
    private static DoctorPersonalInformationActivity profile(MainActivity main) {
        DoctorPersonalInformationActivity profile = open(main, R.id.rl_personal_information,
                DoctorPersonalInformationActivity.class);
        waitFor("profile", () -> !text(profile, R.id.tv_doctor_personal_information_name).isEmpty());
        return profile;
    }

    /** Taps the view that closes the child with its result and hands that result back as the system would. */
    private static void finishWith(Activity parent, Activity child, int id) {
        click(child, id);
        // returnResult delivers the child's result to the parent; without it the parent never sees
        // the edit.
        returnResult(parent, child);
    }

    /**
     * Checks one level of the hospital picker: it must be finishing, with the given code, and
     * carry the picked hospital's name and id.
     */
    private static void assertPicked(Activity activity, int resultCode) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertEquals("深圳市第二人民医院", shadowOf(activity).getResultIntent().getStringExtra("hospital_name"));
        assertEquals("7", shadowOf(activity).getResultIntent().getStringExtra("hospital_id"));
    }

    /**
     * Opens the points page and waits on the total before reading the three parts. The total is
     * the only value waited on, so the parts are read right after it.
     */
    private static void assertPoints(MainActivity main, String total, String signIn, String invitations, String answers) {
        Activity points = open(main, R.id.tv_my_points, DoctorPersonCenterMyPointsActivity.class);
        waitFor("points", () -> text(points, R.id.tv_doctor_person_center_my_many_points).equals(total));
        assertEquals(signIn, text(points, R.id.tv_daily_integration));
        assertEquals(invitations, text(points, R.id.tv_send_invitation_integration));
        assertEquals(answers, text(points, R.id.tv_write_invitation_integration));
    }

    /**
     * Waits until the grid holds pictures + 1 cells; for example, 3 pictures give 4 cells, the
     * extra one being the add cell.
     */
    private static DoctorPersonalWorkCertificateActivity certificates(Activity profile, int pictures) {
        DoctorPersonalWorkCertificateActivity certs = open(profile, R.id.rl_doctor_personal_information_work_certificate,
                DoctorPersonalWorkCertificateActivity.class);
        waitFor(pictures + " certificates", () -> cells(certs).getAdapter().getCount() == pictures + 1);
        return certs;
    }

    private static GridView cells(Activity certs) {
        return certs.findViewById(R.id.gv_work_certificate_picture);
    }

    private static void rate(OrderScoreActivity score, int stars, String answer) {
        // Toasts are cleared first so that an earlier toast with the same text can't satisfy the
        // wait; the same rating message is expected twice in a row.
        ShadowToast.reset();
        ((RatingBar) score.findViewById(R.id.ratingbar_evaluation_star)).setRating(stars);
        click(score, R.id.btn_sure_score);
        waitForToast(answer);
    }

    /**
     * On the sponsored or the completed tab, which shows as checked, picks 2016-1-1 to 2020 in the date popup,
     * confirms or cancels, and returns that tab's list.
     */
    private static ListView filterByDate(DoctorMyOrderActivity orders, boolean confirm, boolean sponsored) {
        int tab = R.id.btn_doctor_my_order_sponsored, other = R.id.btn_doctor_my_order_complete;
        // Fails at once unless the expected tab is the checked one, since the filter applies to
        // whichever tab is checked.
        assertChecked(orders, sponsored ? tab : other, sponsored ? other : tab);
        click(orders, R.id.iv_doctor_my_order_search);
        ((NumberPicker) popupView().findViewById(R.id.year_number_picker_later)).setValue(2020);
        ShadowToast.reset();
        popupClick(confirm ? R.id.tv_ensure : R.id.tv_cancel);
        PullToRefreshListView view = orders.findViewById(sponsored ? R.id.lv_doctor_sponsored_my_order_list
                : R.id.lv_doctor_complete_my_order_list);
        // Cancelling needs no wait, because the list keeps what it already showed.
        if (confirm && !sponsored) {
            waitForToast("NoPay成功"); // the completed tab's answer to a reload
        } else if (confirm) {
            pull(view, true); // a pull-down reloads with the filter kept; its end shows the stand-in has answered
        }
        return view.getRefreshableView();
    }

    /** A photo wider than the screen. */
    private static byte[] widePng() throws IOException {
        // Builds an in-memory PNG 1000 px wide and 400 px high, wider than the 720 px screen. The
        // viewer check derives its 288 px height from this 5:2 ratio.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1000, 400, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
