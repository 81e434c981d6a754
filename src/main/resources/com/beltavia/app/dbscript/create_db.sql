CREATE TABLE Ste (
  SteId VARCHAR(64) NOT NULL PRIMARY KEY,
  NameST VARCHAR(255),
  VornameST VARCHAR(255),
  PLZ VARCHAR(32),
  Ort VARCHAR(255),
  Steuergemeinde VARCHAR(255),
  SteuerJahr VARCHAR(16),
  Type SMALLINT DEFAULT 0 NOT NULL,
  LastChangedOn TIMESTAMP,
  CreatedOn TIMESTAMP
);
CREATE TABLE SteContents (
  SteId VARCHAR(64) NOT NULL PRIMARY KEY,
  Contents BLOB
);
CREATE TABLE AttachmentInfo (
  SteId VARCHAR(64) NOT NULL,
  AttachmentId VARCHAR(255) NOT NULL
);
CREATE INDEX AttachmentInfoSte ON AttachmentInfo (SteId);
CREATE TABLE AttachmentContents (
  AttachmentId VARCHAR(255) NOT NULL PRIMARY KEY,
  RefCount SMALLINT DEFAULT 0 NOT NULL,
  Contents BLOB
);
CREATE TABLE Properties (
  DatabaseVersion SMALLINT NOT NULL
);
INSERT INTO Properties (DatabaseVersion) VALUES (1);
