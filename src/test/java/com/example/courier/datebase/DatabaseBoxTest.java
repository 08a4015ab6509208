/*
 * Exercises the app's local SQLite tables through DatabaseBox and its DAOs: messages, express
 * companies, quick phrases, addresses, chat fares and the bundled region table. Company and rate
 * parsing in C_CommonUtils is tested here too, because both write to or read from these tables.
 * Each test empties the table it fills first, except the region table, which is only read.
 */
package com.example.courier.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.courier.bean.AddressBean;
import com.example.courier.bean.C_Express;
import com.example.courier.bean.C_MessageBean;
import com.example.courier.bean.C_ProvinceBean;
import com.example.courier.bean.C_Rates;
import com.example.courier.bean.C_SentencesBean;
import com.example.courier.utils.C_CommonUtils;
import com.example.courierapp.bean.Chat_fare_bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBoxTest {
	// MApplication.onCreate opens the database (DBHelper) and hands it to DatabaseBox
	private final DatabaseBox box = DatabaseBox.getInstance();

	/**
	 * Builds an incoming, unread message stored for account "7", with a fixed date and a head url
	 * taken from the sender.
	 */
	private static C_MessageBean message(String sender, String bill, String text, String name) {
		C_MessageBean m = new C_MessageBean();
		m.setMessage_sender(sender);
		m.setMessage_bill_id(bill);
		m.setMessage_text(text);
		m.setMessage_name(name);
		m.setMessage_head("/head/" + sender + ".png");
		m.setMessage_date("2015-06-06 22:19:02");
		m.setMessage_iccome("true");
		m.setMessage_isread("0");
		m.setMessage_count_id("7");
		return m;
	}

	@Test
	public void messagesAreReadBackBySenderAndBill() {
		MessageDao dao = box.getMessageDao();
		// Starts from an empty table, so the counts below count only these inserts.
		dao.deleteAll();
		dao.insert(message("u1", "b1", "你好", "张三"));
		dao.insert(message("u2", "b2", "在吗", "李四"));
		dao.insert(message("u1", "b3", "到了", "张三丰"));
		// With a null owner, both rows of sender u1 come back in insertion order, so index 1 is
		// the later one, bill b3.
		ArrayList<C_MessageBean> list = dao.getMessagesBySendId("u1", null);
		assertEquals(2, list.size());
		C_MessageBean m = list.get(1);
		assertEquals("到了", m.getMessage_text());
		assertEquals("true", m.getMessage_iccome());
		assertEquals("b3", m.getMessage_bill_id());
		assertEquals("0", m.getMessage_isread());
		assertEquals("张三丰", m.getMessage_name());
		assertEquals("/head/u1.png", m.getMessage_head());
		assertEquals("7", m.getMessage_count_id());
		// The name returned for u1 is that of its later message.
		assertEquals("张三丰", dao.getNameBySendId("u1"));
		// marking bill b1 read makes it the sender's bill with a read message
		assertNull(dao.getOrderiDBySendId("u1"));
		// Marking bill b1 read changes exactly one row. That bill then becomes the one returned
		// for u1.
		assertEquals(1, dao.updateReadStatus("b1", "1"));
		assertEquals("b1", dao.getOrderiDBySendId("u1"));
		// Two of the three messages are still marked "0".
		assertEquals(2, dao.getMessagesByIsNew("0").size());
	}

	/**
	 * Two companies with ids "1" and "2", nested in the shape parseExpressList reads.
	 */
	private static final String COMPANIES = "{\"expressCompanyList\":[{\"companies\":["
			+ "{\"id\":\"1\",\"name\":\"顺丰速运\",\"logo\":\"/logo/shunfeng.png\",\"phone\":\"95338\","
			+ "\"website\":\"http://www.sf-express.com\",\"com\":\"shunfeng\"},"
			+ "{\"id\":\"2\",\"name\":\"圆通速递\",\"logo\":\"/logo/yuantong.png\",\"phone\":\"95554\","
			+ "\"website\":\"http://www.yto.net.cn\",\"com\":\"yuantong\"}]}]}";

	@Test
	public void companiesByNameCodeAndPhone() {
		CompanyDao dao = box.getmCompanyDao();
		dao.deleteCompany();
		// the company list is parsed (and stored) on every load; a known id replaces its row
		C_CommonUtils.parseExpressList(COMPANIES);
		C_CommonUtils.parseExpressList(COMPANIES);
		assertEquals(2, dao.getAllExpress().size());
		assertEquals("顺丰速运", dao.selectBycom("shunfeng"));
		assertEquals("yuantong", dao.selectComByName("圆通速递"));
		assertEquals("yuantong", dao.selectCom("2"));
		assertEquals("95338", dao.selectPhoneByName("顺丰速运"));
		assertEquals("/logo/shunfeng.png", dao.selectLogo("顺丰速运"));
		// Marks company 2 as popular. Every other company must then read "0".
		dao.updateExcpress("2", "1");
		for (C_Express e : dao.getAllExpress()) {
			assertEquals(e.getId().equals("2") ? "1" : "0", e.getIsPop());
		}
	}

	@Test
	public void phrasesAddedEditedDeleted() {
		SentencesDao dao = box.getSentencesDao();
		dao.deleteAll();
		C_SentencesBean s = new C_SentencesBean();
		s.setS_statement_name("马上到");
		// The same bean is inserted twice with a changed name. The second insert still adds a row,
		// making two.
		dao.insert(s);
		s.setS_statement_name("请稍等");
		dao.insert(s);
		ArrayList<C_SentencesBean> all = dao.getAllSentence();
		assertEquals(2, all.size());
		// The id of the first row, which is then edited and deleted. Only "请稍等" should remain.
		String id = String.valueOf(all.get(0).getS_statement_id());
		dao.updateSentence(id, "十分钟后到");
		assertEquals("十分钟后到", dao.selectSentenceName(id));
		dao.deleteSentence(id);
		all = dao.getAllSentence();
		assertEquals(1, all.size());
		assertEquals("请稍等", all.get(0).getS_statement_name());
	}

	@Test
	public void addressesAndChatFaresByTheirKeys() {
		AddressDao addresses = box.getmAddressDao();
		AddressBean a = new AddressBean();
		a.setS_address_unit("杭州西湖营业部");
		a.setS_address_detail("文三路1号");
		a.setS_address_unit_id("u9");
		addresses.insert(a);
		ArrayList<AddressBean> found = addresses.getAddressById("u9");
		assertEquals(1, found.size());
		assertEquals("杭州西湖营业部", found.get(0).getS_address_unit());
		assertEquals("文三路1号", found.get(0).getS_address_detail());
		// Deletes by the id the database assigned, which the row read back carries.
		addresses.deleteAddress(found.get(0).getS_address_id());
		assertEquals(0, addresses.getAddressById("u9").size());

		ChatFareDao fares = box.getChatFareDao();
		Chat_fare_bean f = new Chat_fare_bean();
		f.setChat_fare_add("省内");
		f.setChat_fare_billid("b7");
		f.setChat_fare_first("1000");
		f.setChat_fare_second("500");
		fares.insert(f);
		Chat_fare_bean g = fares.selectFareByBillId("b7");
		assertEquals("省内", g.getChat_fare_add());
		assertEquals("1000", g.getChat_fare_first());
		assertEquals("500", g.getChat_fare_second());
	}

	@Test
	public void provincesAndCityLookups() {
		GlobalRegionOperator regions = box.getGlobalRegionOperator();
		ArrayList<C_ProvinceBean> provinces = regions.queryProvince();
		// The bundled region table has 34 provinces, the first with id 11.
		assertEquals(34, provinces.size());
		assertEquals(11, provinces.get(0).getProvinceId());
		assertEquals("北京市", provinces.get(0).getProvinceName());
		// selectCity looks up by the province id "44" here, and the bean's city name holds the
		// province name.
		assertEquals("广东省", regions.selectCity("44").getCityName());
		assertEquals("杭州市", regions.queryCity("33").get(0).getCityName());
		// A short city name matches its full name. A province name matches no city and gives null.
		assertEquals("杭州市", regions.transferCity("杭州").getCityName());
		assertNull(regions.transferCity("浙江"));
		// fares come with province ids and are shown with the province names
		List<C_Rates> rates = C_CommonUtils.parseRatesJson(
				"{\"rates\":[{\"provinceId\":\"33\",\"firstRate\":\"1000\",\"extendRate\":\"500\"},"
				+ "{\"provinceId\":\"65\",\"firstRate\":\"2000\",\"extendRate\":\"1500\"}]}");
		// Rates arrive with province ids only. Parsing looks up the province names, "33" and "65"
		// here.
		assertEquals("浙江省", rates.get(0).getName());
		assertEquals("新疆维吾尔自治区", rates.get(1).getName());
	}
}
