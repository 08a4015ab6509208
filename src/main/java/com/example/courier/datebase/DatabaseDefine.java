/*
 * Names the SQLite tables and columns the DAOs use, as string constants grouped by table:
 * recipient addresses, messages, courier companies, shipping fares and short statements. Code that
 * builds ContentValues or reads cursors by column name depends on these strings matching the real
 * schema. Changing a value here without changing the schema breaks those reads and writes.
 */
package com.example.courier.datebase;

public class DatabaseDefine {
    // 收件人收货地址表
    public static final String s_address = "s_address";
    public static final String s_address_id = "s_address_id";
    public static final String s_address_unit = "s_address_unit";/*单位*/
    public static final String s_address_detail = "s_address_detail";/*地址*/
    public static final String s_address_unit_id = "s_address_unit_id";
    // 会话表
    public static final String message_table = "s_message";
    public static final String message_id = "message_id";
    public static final String message_bill_id = "message_bill_id";/*单据ID*/
    public static final String message_name = "message_name";/*名称*/
    public static final String message_text = "message_text";/*短信内容*/
    public static final String message_isread = "message_isread";/*是否"已读”*/
    public static final String message_date = "message_date";/*日期*/
    /**
     * The constant is spelled message_iccome, but the column it names is message_iscome; SQL must
     * use the value.
     */
    public static final String message_iccome = "message_iscome";/*内外用户*/
    public static final String message_head = "message_head";/*头像*/
    public static final String message_count_id = "message_count_id";/*返回的ID*/
    public static final String message_sender = "message_sender";
    //折叠表
    public static final String company_table = "s_company";
    public static final String company_id = "company_id";/*划入物流公司*/
    public static final String company_name = "company_name";/*物流名字*/
    public static final String company_logo = "company_logo";/*logo*/
    /**
     * The column string is all lowercase, company_ifpop, unlike the constant name.
     */
    public static final String company_ifPop = "company_ifpop";/*是否折叠*/
    /**
     * Despite its name, this column holds the company's phone number, as CompanyDao's insert and
     * phone lookup show.
     */
    public static final String company_photo ="company_photo";/*电话*/
    public static final String company_website ="company_website";/*网站*/
    public static final String company_com="company_com";/*物流缩写*/
    //运费表
    public static final String chat_fare = "s_chat_fare";
    public static final String chat_fare_id = "chat_fare_id";/*ID*/
    public static final String chat_fare_add = "chat_fare_add";/*地址*/
    public static final String chat_fare_billid = "chat_fare_billid";/*bill_id*/
    public static final String chat_fare_first = "chat_fare_first";/*first*/
    public static final String chat_fare_second = "chat_fare_second";/*second*/
    /**
     * Unlike the tables above, s_statement has only an id and a name column here.
     */
    public static final String statement_table = "s_statement";/*短信表*/
    public static final String statement_id = "statement_id";
    public static final String statement_name ="statement_name";

}
