-- Tables of the app's local database, run by DBHelper.onCreate (statements end with ";").
-- The DAOs read "SELECT *" by position, so the column order below is fixed.
CREATE TABLE s_address (s_address_id INTEGER, s_address_unit TEXT, s_address_detail TEXT, s_address_unit_id TEXT);
CREATE TABLE s_message (message_id INTEGER, message_date TEXT, message_text TEXT, message_iscome TEXT, message_sender TEXT, message_bill_id TEXT, message_isread TEXT, message_name TEXT, message_head TEXT, message_count_id TEXT);
-- company_id is the server's id; a company parsed again replaces its old row.
CREATE TABLE s_company (company_id TEXT PRIMARY KEY ON CONFLICT REPLACE, company_name TEXT, company_logo TEXT, company_ifpop TEXT, company_photo TEXT, company_website TEXT, company_com TEXT);
CREATE TABLE s_chat_fare (chat_fare_id INTEGER, chat_fare_add TEXT, chat_fare_billid TEXT, chat_fare_first TEXT, chat_fare_second TEXT);
CREATE TABLE s_statement (statement_id INTEGER, statement_name TEXT);
-- region_type 1 = province (parent_id 0), 2 = city (parent_id = its province's region_id).
CREATE TABLE s_global_region (region_id INTEGER PRIMARY KEY, parent_id INTEGER, region_name TEXT, region_type INTEGER);
