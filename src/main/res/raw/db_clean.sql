-- Drops every table of db_create, run by DBHelper.onUpgrade before the tables are made again.
DROP TABLE IF EXISTS s_address;
DROP TABLE IF EXISTS s_message;
DROP TABLE IF EXISTS s_company;
DROP TABLE IF EXISTS s_chat_fare;
DROP TABLE IF EXISTS s_statement;
DROP TABLE IF EXISTS s_global_region;
