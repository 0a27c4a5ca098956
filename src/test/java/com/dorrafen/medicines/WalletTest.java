/*
 * Drives the wallet screens end to end against the backend that AppFlow provides. A doctor or
 * patient logs in, opens the wallet from the person-center tab, and each test reads balances,
 * paged trade records, date filtering, withdrawals and card binding through the views. Within a
 * test the account state lives in the backend, so a withdrawal is checked by reopening the wallet
 * from the same MainActivity and reading the new balance. Data that arrives over the network is
 * checked through waitFor, waitForToast or list. Purely local reactions are read straight from the
 * views or the latest toast.
 */
package com.dorrafen.medicines;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dorrafen.medicines.activity.MainActivity;
import com.dorrafen.medicines.activity.MyBankCardActivity;
import com.dorrafen.medicines.activity.MyWalletActivity;
import com.dorrafen.medicines.activity.MyWalletMoreDetailsActivity;
import com.dorrafen.medicines.activity.MyWalletTakeOutMoneyActivity;
import com.dorrafen.medicines.activity.doctor.IncreaseBankCardActivity;
import com.dorrafen.medicines.activity.doctor.ValidateShortMessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppFlow {

    @Test
    public void walletShowsBalanceIdAndPagedRecords() {
        // The ID line shows the doc_id that getMoney returns, which is the account id.
        MyWalletActivity wallet = openWallet(doctorCenter(DOCTOR), "500.00");
        assertEquals("医集ID：2001", text(wallet, R.id.tv_my_wallet_yiji_id));

        MyWalletMoreDetailsActivity details = details(wallet);
        // The first page holds five rows. The 240.00 record is on top because tradeList sorts by
        // time, newest first.
        ListView rows = list(details, R.id.lv_my_wallet_more_details, 5);
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("金额：￥240.00", text(rows.getAdapter().getView(0, null, rows), R.id.tv_my_wallet_income_item));

        // A pull-up while offline loads nothing; the next one still brings page 2.
        pullUpOffline(details.findViewById(R.id.lv_my_wallet_more_details));
        assertEquals(5, rows.getAdapter().getCount());
        pull(details.findViewById(R.id.lv_my_wallet_more_details), false);
        // Seven rows means page 2 added two records to the five. Since rows run newest first,
        // index 6 is the oldest record, 300.00.
        list(details, R.id.lv_my_wallet_more_details, 7);
        assertEquals("金额：￥300.00", text(rows.getAdapter().getView(6, null, rows), R.id.tv_my_wallet_income_item));
    }

    @Test
    public void patientReachesWalletFromPersonCenter() {
        MainActivity main = login(PATIENT, PASSWORD, false);
        click(main, R.id.tb_common_person_center);
        click(main, R.id.ll_my_wallet);
        MyWalletActivity wallet = started(MyWalletActivity.class);
        // The backend's money() formats the balance with two decimals, which gives 100.00 here.
        waitFor("balance", () -> "￥:100.00".equals(text(wallet, R.id.tv_my_wallet_money)));
        assertEquals("医集ID：1001", text(wallet, R.id.tv_my_wallet_yiji_id));
    }

    @Test
    public void dateRangeNarrowsRecords() {
        MyWalletMoreDetailsActivity details = details(openWallet(doctorCenter(DOCTOR), "500.00"));
        ListView rows = list(details, R.id.lv_my_wallet_more_details, 5);

        // The pickers span 2019-06-01 to 2019-06-30. For such keywords, tradeList keeps times from
        // the start of June 1 up to Store.DAY past the start of June 30, so only the 300.00 record
        // remains.
        pickDates(details, 2019, 6, 1, 2019, 6, 30).findViewById(R.id.tv_ensure).performClick();
        waitFor("one record of June 2019", () -> rows.getAdapter().getCount() == 1);
        assertEquals("金额：￥300.00", text(rows.getAdapter().getView(0, null, rows), R.id.tv_my_wallet_income_item));

        // Cancel neither clears nor reloads the rows.
        pickDates(details, 2016, 1, 1, 2016, 12, 31).findViewById(R.id.tv_cancel).performClick();
        // Runs pending main-thread work first, so a reload started by Cancel would already show in
        // the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void withdrawToPreselectedCardLowersBalanceAndAddsRecord() {
        MainActivity main = doctorCenter(DOCTOR);
        MyWalletTakeOutMoneyActivity takeOut = takeOut(openWallet(main, "500.00"));
        // The hint names the loaded balance, 500.00, as the most that can be withdrawn.
        assertEquals("最多可转出500.00元", takeOut.<EditText>findViewById(R.id.et_my_wallet_input_amount).getHint().toString());
        // The first bound card is preselected, and its number is masked except for the last four
        // digits.
        waitFor("first card", () -> "中国工商银行".equals(text(takeOut, R.id.tv_my_wallet_bank_name)));
        assertEquals("**** **** **** 3445", text(takeOut, R.id.tv_my_wallet_bank_card_number));

        type(takeOut, R.id.et_my_wallet_input_amount, "120.50");
        takeOut.findViewById(R.id.btn_my_wallet_confirm).performClick();
        // Until the answer comes a second tap can't send a second withdrawal.
        assertFalse(takeOut.findViewById(R.id.btn_my_wallet_confirm).isEnabled());
        waitForToast("提现成功");
        assertTrue(takeOut.isFinishing());

        // The new balance is 500.00 − 120.50 = 379.50. The backend subtracts the amount and
        // records it as a negative trade, which sorts above the 240.00 record as the newest.
        MyWalletActivity again = openWallet(main, "379.50");
        ListView rows = list(details(again), R.id.lv_my_wallet_more_details, 5);
        assertEquals("金额：￥-120.50", text(rows.getAdapter().getView(0, null, rows), R.id.tv_my_wallet_income_item));
        assertEquals("金额：￥240.00", text(rows.getAdapter().getView(1, null, rows), R.id.tv_my_wallet_income_item));
    }

    @Test
    public void withdrawalNeedsAmountAndAtMostTheBalance() {
        MainActivity main = doctorCenter(DOCTOR);
        MyWalletTakeOutMoneyActivity takeOut = takeOut(openWallet(main, "500.00"));
        waitFor("first card", () -> "中国工商银行".equals(text(takeOut, R.id.tv_my_wallet_bank_name)));

        // With no amount, the app refuses the request itself, since the backend's own message for
        // a bad amount differs. That is why the toast is read at once without waiting.
        click(takeOut, R.id.btn_my_wallet_confirm);
        assertEquals("请完善提现信息", ShadowToast.getTextOfLatestToast());

        // 500.01 passes the app's own check, but the backend's withdraw rejects it because it
        // exceeds the 500.00 balance. The screen stays open and the button is enabled again.
        type(takeOut, R.id.et_my_wallet_input_amount, "500.01");
        click(takeOut, R.id.btn_my_wallet_confirm);
        waitForToast("提现金额不能超过余额");
        assertFalse(takeOut.isFinishing());
        assertTrue(takeOut.findViewById(R.id.btn_my_wallet_confirm).isEnabled());

        // Reopening the wallet proves the rejected request left the balance at 500.00.
        openWallet(main, "500.00");
    }

    @Test
    public void withdrawalOpensWhileTheBalanceIsNotLoaded() {
        MainActivity main = doctorCenter(DOCTOR);
        // With getMoney failing, the wallet opens without a loaded balance.
        backend.fail("/account/getMoney");
        click(main, R.id.rl_my_wallet);
        MyWalletTakeOutMoneyActivity takeOut = takeOut(started(MyWalletActivity.class));
        // With no balance to name, the hint is the plain prompt instead of the "最多可转出…元" form.
        assertEquals("请输入提现金额", takeOut.<EditText>findViewById(R.id.et_my_wallet_input_amount).getHint().toString());
    }

    @Test
    public void addCardWithSmsCodeThenChooseItOnTheSecondPage() {
        // This doctor starts with 300.00, a first card at 招商银行 and a card list whose first page
        // holds five cards.
        MyWalletTakeOutMoneyActivity takeOut = takeOut(openWallet(doctorCenter("13900000002"), "300.00"));
        waitFor("first card", () -> "招商银行".equals(text(takeOut, R.id.tv_my_wallet_bank_name)));
        click(takeOut, R.id.rl_prompt_bank);
        MyBankCardActivity cards = started(MyBankCardActivity.class);
        list(cards, R.id.lv_my_bank_cark_list, 5);

        click(cards, R.id.iv_my_bank_card_increase);
        IncreaseBankCardActivity increase = started(IncreaseBankCardActivity.class);
        type(increase, R.id.et_increase_bank_card_name, "刘芳");
        type(increase, R.id.et_increase_bank_card_number, "6228 4800 1234 5678");
        click(increase, R.id.btn_increase_bank_card_next);
        // The validation step carries the bank as the "type" extra and shows the account's phone
        // number.
        ValidateShortMessageActivity validate = started(ValidateShortMessageActivity.class);
        assertEquals("农业银行", validate.getIntent().getStringExtra("type"));
        assertEquals("13900000002", text(validate, R.id.tv_validate_short_message_number));

        click(validate, R.id.btn_get_short_message);
        waitForToast("验证码已发送，请注意查收");
        // The code typed in is the one the backend's sendCode last generated for this phone, kept
        // in lastCodes.
        type(validate, R.id.et_validate_short_message, backend.lastCode("13900000002"));
        click(validate, R.id.btn_validate_short_message_next);
        waitFor("bound and closed", () -> validate.isFinishing());
        // Once binding finishes the validation screen, its result goes back to the add-card
        // screen, whose back button then returns to the card list.
        returnResult(increase, validate);
        click(increase, R.id.iv_increase_bank_card_back);
        returnResult(cards, increase);

        // The new card is not among the first five rows. An offline pull-up loads nothing, and the
        // next pull-up adds it as the sixth row, index 5.
        ListView rows = list(cards, R.id.lv_my_bank_cark_list, 5);
        pullUpOffline(cards.findViewById(R.id.lv_my_bank_cark_list));
        pull(cards.findViewById(R.id.lv_my_bank_cark_list), false);
        list(cards, R.id.lv_my_bank_cark_list, 6);
        tapRow(rows, 5);
        // Choosing the row hands the card back to the take-out screen, which then shows its bank
        // and its last four digits, 5678.
        returnResult(takeOut, cards);
        assertEquals("农业银行", text(takeOut, R.id.tv_my_wallet_bank_name));
        assertEquals("**** **** **** 5678", text(takeOut, R.id.tv_my_wallet_bank_card_number));
    }

    /** Logs a doctor in and opens his person-center tab once his profile has loaded. */
    private static MainActivity doctorCenter(String phone) {
        MainActivity main = login(phone, PASSWORD, true);
        click(main, R.id.tb_doctor_settings);
        // Waits for a non-empty doctor name, so callers act on a tab whose profile has arrived.
        waitFor("profile", () -> !text(main, R.id.tv_doctor_name).isEmpty());
        return main;
    }

    private static MyWalletActivity openWallet(MainActivity main, String money) {
        click(main, R.id.rl_my_wallet);
        MyWalletActivity wallet = started(MyWalletActivity.class);
        // Compares the whole shown text, "￥:" followed by the amount. The caller's expected money
        // therefore also checks that earlier withdrawals took effect.
        waitFor("balance " + money, () -> ("￥:" + money).equals(text(wallet, R.id.tv_my_wallet_money)));
        return wallet;
    }

    private static MyWalletMoreDetailsActivity details(MyWalletActivity wallet) {
        return open(wallet, R.id.btn_my_wallet_more_details, MyWalletMoreDetailsActivity.class);
    }

    private static MyWalletTakeOutMoneyActivity takeOut(MyWalletActivity wallet) {
        return open(wallet, R.id.btn_my_wallet_take_out_money, MyWalletTakeOutMoneyActivity.class);
    }

    /** Opens the date popup from the search icon and sets its pickers; returns the popup's view. */
    private static View pickDates(Activity details, int y1, int m1, int d1, int y2, int m2, int d2) {
        click(details, R.id.iv_my_wallet_more_details_search);
        View view = popupView();
        // ids and values are parallel: start year, month and day, then end year, month and day.
        // Months are calendar numbers, so 6 means June.
        int[] ids = {R.id.year_number_picker_before, R.id.month_number_picker_before, R.id.day_number_picker_before,
                R.id.year_number_picker_later, R.id.month_number_picker_later, R.id.day_number_picker_later};
        int[] values = {y1, m1, d1, y2, m2, d2};
        for (int i = 0; i < ids.length; i++) {
            view.<NumberPicker>findViewById(ids[i]).setValue(values[i]);
        }
        return view;
    }
}
