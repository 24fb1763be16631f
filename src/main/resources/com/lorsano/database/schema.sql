-- The directory database's table for FeedDetails (MariaDB / MySQL).
-- Load it into the database that ConnectionSource reaches, e.g.
--   mariadb lorsano < schema.sql
CREATE TABLE IF NOT EXISTS feed (
	id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
	node INT NOT NULL,
	url TEXT,
	date TEXT,
	name TEXT,
	description TEXT
) DEFAULT CHARSET=utf8mb4;
