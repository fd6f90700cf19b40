/*
 * Tests the mortgage and tax calculators end to end on screen. Each test fills the form, taps
 * calculate, and either reads the result screen's fields or checks the form's refusal toast and
 * that it stayed on the form. The mortgage result screen switches between equal installments and
 * equal principal without recalculating.
 */
package com.dalbevex.xfbroker.attendance;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.StartDriver;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.MorCalculatorResultActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.xfbroker.ui.activity.TaxCalculatorResultActivity;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calculators, checked against results worked out by hand from their formulas and
 * SyConstDict's tables (no server).
 * Commercial loan: house 100万 at the default 7成 gives a loan of 70万; 30 years (360 months) at
 * the base rate 4.9% a year, r = 0.049 / 12:
 * equal installments M = P·r·(1+r)^360 / ((1+r)^360 − 1) = 3,715.09元, interest M·360 − P =
 * 637,431.34 (63.74万), repaid 1,337,431.34 (133.74万);
 * equal principal: first month P/360 + P·r = 4,802.78元, falling by P/360·r = 7.94元 a month,
 * interest (360+1)·P·r/2 = 515,929.17 (51.59万), repaid 121.59万.
 * New house tax: 100㎡ at 10,000元/㎡, first home: price 100万, deed tax 1.5% (over 90㎡) =
 * 15,000元, registration 80元, contract 5元, repair fund 100 × 150 = 15,000元, total 30,085元.
 */
public class CalculatorTest extends AttendanceJobTest {

	@Test
	public void mortgageOfACommercialLoan() throws Exception {
		startLoggedIn();
		open(MorCalculatorActivity.class, null);
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();
		// the title bar's third loan kind is wide enough for its name
		TextView zuhe = (TextView) view(R.id.btn_zuhe_daikuan);
		// The button must be at least as wide as its label's measured text, so the name is not
		// clipped.
		assertTrue(zuhe.getWidth() >= zuhe.getPaint().measureText("组合贷款"));
		click(R.id.btn_shangye_daikuan);
		type(R.id.edt_fangjiazonge, "100");
		// The loan field fills itself as 7成 of the price: 100 × 0.7 = 70.
		assertEquals("70", text(R.id.edt_daikuaizonge));
		click(R.id.btn_jisuan);
		assertTrue(d.runUntil(() -> d.isShowing(MorCalculatorResultActivity.class.getName()), 3000));

		// This button shows the equal installment figures; the one tapped below shows the equal
		// principal figures.
		click(R.id.btn_my_guangbo);
		assertEquals("月均还款", text(R.id.tv_title_haikuan));
		assertEquals("3,715.09元", text(R.id.tv_haikuan));
		assertEquals("63.74万", text(R.id.tv_lixi));
		assertEquals("133.74万", text(R.id.tv_huankuanzonge));
		assertEquals("70万", text(R.id.tv_zonge));
		assertEquals("360月", text(R.id.tv_moonth));

		click(R.id.btn_all_guangbo);
		assertEquals("首月还款", text(R.id.tv_title_haikuan));
		// The decrease per month is P/360 × r = 700000/360 × 0.049/12 ≈ 7.94.
		assertEquals("4,802.78元(逐月递减7.94元)", text(R.id.tv_haikuan));
		assertEquals("51.59万", text(R.id.tv_lixi));
		assertEquals("121.59万", text(R.id.tv_huankuanzonge));
	}

	/** 7成 of 100.01万 is 70.007万, filled in as 70.01: the form takes its own total. */
	@Test
	public void mortgageTakesTheTotalItFilledIn() throws Exception {
		startLoggedIn();
		open(MorCalculatorActivity.class, null);
		click(R.id.btn_shangye_daikuan);
		type(R.id.edt_fangjiazonge, "100.01");
		assertEquals("70.01", text(R.id.edt_daikuaizonge));
		// Calculating with the 70.01 the form filled in itself must reach the result screen and
		// not be refused as too large.
		click(R.id.btn_jisuan);
		assertTrue(d.runUntil(() -> d.isShowing(MorCalculatorResultActivity.class.getName()), 3000));
	}

	@Test
	public void taxOfANewHouse() throws Exception {
		startLoggedIn();
		open(TaxCalculatorActivity.class, null);
		// the back control shows the back arrow, not a grey dot
		assertBackArrow();
		click(R.id.btn_new_house);
		type(R.id.edt_jianzhumianji, "100");
		type(R.id.edt_danjia, "10000");
		click(R.id.btn_jisuan);
		assertTrue(d.runUntil(() -> d.isShowing(TaxCalculatorResultActivity.class.getName()), 3000));
		assertEquals("100万", text(R.id.tv_zongji));
		assertEquals("15,000元", text(R.id.tv_qishui));
		assertEquals("80元", text(R.id.tv_quanshudengjifei));
		assertEquals("5元", text(R.id.tv_hetonggongbenfei));
		assertEquals("15,000元", text(R.id.tv_weixiujijin));
		assertEquals("30,085元", text(R.id.tv_shuijinzonge));
	}

	/** The rules the mortgage form rests on: its own messages, and no result screen. */
	@Test
	public void mortgageRefusesMissingOrTooLargeLoans() throws Exception {
		startLoggedIn();
		open(MorCalculatorActivity.class, null);
		click(R.id.btn_shangye_daikuan);
		click(R.id.btn_jisuan);
		// With no price and no loan, the first check to fail is the missing loan total.
		assertEquals("请填写贷款总额", StartDriver.toast());

		// a loan over 7成 of the price is cut back to it
		type(R.id.edt_fangjiazonge, "100");
		// 80 is over 100 × 0.7 = 70, so the form warns and puts 70 back.
		type(R.id.edt_daikuaizonge, "80");
		assertEquals("超出贷款总额", StartDriver.toast());
		assertEquals("70", text(R.id.edt_daikuaizonge));

		// a provident fund loan is at most 120万
		click(R.id.btn_gongjijin_daikuan);
		type(R.id.edt_fangjiazonge, "300");
		// Switching the loan kind keeps the 7成 rule: 300 × 0.7 = 210, which is over the 120 cap
		// checked at calculate time.
		assertEquals("210", text(R.id.edt_daikuaizonge));
		click(R.id.btn_jisuan);
		assertEquals("目前公积金最大贷款上限120万", StartDriver.toast());
		assertTrue(d.isShowing(MorCalculatorActivity.class.getName()));
	}

	@Test
	public void taxRefusesAnEmptyArea() throws Exception {
		startLoggedIn();
		open(TaxCalculatorActivity.class, null);
		click(R.id.btn_new_house);
		type(R.id.edt_danjia, "10000");
		click(R.id.btn_jisuan);
		assertEquals("请填写建筑面积", StartDriver.toast());
		// The area is checked at calculate time, and the screen stays on the form.
		assertTrue(d.isShowing(TaxCalculatorActivity.class.getName()));
	}
}
