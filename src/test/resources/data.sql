INSERT INTO BO_DEF (ID, CODE, BO_TYPE, VERSION, DS_ALIAS) VALUES
    ('bo1', 'order', 'object', 1, NULL), ('bo2', 'item', 'object', 1, NULL), ('bo3', 'customer', 'table', 1, 'other');
INSERT INTO FORM_DEF (ID, FORM_KEY, NAME, MODE, IS_MAIN, BO_ID) VALUES
    ('f0', 'order', 'Old orders', 'bo', 'N', 'bo2'), ('f1', 'order', 'Orders', 'bo', 'Y', 'bo1'),
    ('f2', 'item', 'Items', 'bo', 'Y', 'bo2'), ('f3', 'customer', 'Customers', 'bo', 'Y', 'bo3');
CREATE TABLE T_ORDER (ID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(64), AMOUNT INT);
INSERT INTO T_ORDER (ID, NAME, AMOUNT) VALUES ('1', 'pen', 3), ('2', 'ink', 5), ('3', 'pad', 7);
CREATE TABLE T_ITEM (ID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(64), AMOUNT INT);
