-- Base schema of the bundled databases at the version schema.AppFiles opens them with (82).
-- The build turns this file into assets/scorefinger.db (the live database) and, followed by
-- scorefingerhrundemo.sql, into assets/scorefingerhrundemo.db (the trial database).
-- Tables and columns that DatabaseHelper.onUpgrade creates or adds (TableSchema) carry the same
-- names and types here, so a copied database and an upgraded one look alike.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE BaseBallTeam (_id INTEGER PRIMARY KEY AUTOINCREMENT, TeamName TEXT, TeamShortName TEXT,
	State TEXT, City TEXT, TeamType STRING, WebTeamID INTEGER);

CREATE TABLE BaseBallPlayer (_id INTEGER PRIMARY KEY AUTOINCREMENT, idBaseBallTeam INTEGER,
	FirstName TEXT, LastName TEXT, JerseyNumber TEXT, BattingPos INTEGER, FieldingPos INTEGER,
	PlayerType TEXT, Gender STRING, Status STRING, BattingStyle STRING, PitchingStyle STRING,
	FavPlayer STRING);

CREATE TABLE BaseBallLeague (  _id INTEGER PRIMARY KEY AUTOINCREMENT,WEBLEAGUEID INTEGER,
	LEAGUEADMIN String, LEAGUENAME String, LEAGUEDESC String,STATE String,CITY String);

CREATE TABLE BaseBallTeamLeague (  _id INTEGER PRIMARY KEY AUTOINCREMENT,idBaseBallTeam INTEGER,
	idBaseBallLeague INTEGER);

CREATE TABLE BaseBallConfig (  _id INTEGER PRIMARY KEY AUTOINCREMENT, APPVER String, KEY String,
	VALUE String);

-- GameDate is yyyy-MM-dd; GAMETIME holds the start in seconds since 1970; MinInnings is the
-- number of innings the game is played over; GameStatus 0 = in progress, 1/2 = team 1/2 won,
-- 3 = tie, 4 = another final state.
CREATE TABLE BaseBallGame (_id INTEGER PRIMARY KEY AUTOINCREMENT, GameName TEXT, GameDate TEXT,
	idTeam1 INTEGER, idTeam2 INTEGER, MinInnings INTEGER, MaxOuts INTEGER, MaxStrikes INTEGER,
	MaxBalls INTEGER, GameType INTEGER, idCurrentInnings INTEGER, GameStatus INTEGER,
	Team1Runs INTEGER, Team2Runs INTEGER,
	MaxBatters INTEGER, MaxFielders INTEGER, MaxPitches INTEGER, Team1MaxBatters INTEGER,
	Team2MaxBatters INTEGER, Team1AutoRotate STRING, Team2AutoRotate STRING, AppVerCode INTEGER,
	StatFlag INTEGER, LineupType STRING, Pub STRING, ITB STRING, TB INTEGER, TS INTEGER,
	TOUT INTEGER, TRRULE STRING, TBSTAT STRING, MAXRUNS INTEGER, LASTINNRUNLIMIT STRING,
	UPLOADSTATUS STRING, WEBGAMEID INTEGER, UPLOADMS LONG, idBaseBallLeague INTEGER,
	WEBLEAGUEID INTEGER, MAXRUNINN INTEGER, idWnPt INTEGER, idLsPt INTEGER, idSvPt INTEGER,
	ERRCHK STRING, GAMETIME LONG, TEAM1FLDRTENPOS STRING, TEAM2FLDRTENPOS STRING,
	USERGAMENR STRING, UMPIRENM STRING, GAMENOTE STRING, MAXKBF INTEGER, TIMER STRING,
	TIMERSTATUS STRING, TIMERLIMIT INTEGER, TIMERVALUE LONG);

-- One row per half inning.
CREATE TABLE BaseBallInnings (_id INTEGER PRIMARY KEY AUTOINCREMENT, idBaseBallGame INTEGER,
	InningsNr INTEGER, InningsHalfNr INTEGER, idOffenseTeam INTEGER, idDefenseTeam INTEGER,
	idOffenseField INTEGER, idDefenseField INTEGER, idOffenseLineupGroup INTEGER,
	idDefenseLineupGroup INTEGER, Runs NUMERIC, Outs NUMERIC, HIts NUMERIC, Errors NUMERIC,
	Fouls NUMERIC, CurrBalls NUMERIC, CurrStrikes NUMERIC, NextBatPos INTEGER,
	PitchCount INTEGER, LineupPrompt STRING, TBSTAT STRING, TeamPC INTEGER, PitcherPC INTEGER,
	KBFoul INTEGER);

CREATE TABLE BaseBallOffenseField (_id INTEGER PRIMARY KEY AUTOINCREMENT,
	idBaseBallInnings INTEGER, idOffenseTeam INTEGER, CurrBattingPos INTEGER,
	idHomeBasePlayer INTEGER, idFirstBasePlayer INTEGER, idSecondBasePlayer INTEGER,
	idThirdBasePlayer INTEGER, idFirstBaseOriginal INTEGER, idSecondBaseOriginal INTEGER,
	idThirdBaseOriginal INTEGER);

CREATE TABLE BaseBallDefenseField (_id INTEGER PRIMARY KEY AUTOINCREMENT,
	idBaseBallInnings INTEGER, idDefenseTeam INTEGER, idPitcher INTEGER, idCatcher INTEGER,
	idFirstBaseman INTEGER, idSecondBaseman INTEGER, idThirdBaseman INTEGER, idShortStop INTEGER,
	idLeftOutfielder INTEGER, idCenterOutfielder INTEGER, idRightOutfielder INTEGER,
	idRover INTEGER);

CREATE TABLE BaseBallTeamLineup (_id INTEGER PRIMARY KEY AUTOINCREMENT, idBaseBallGame INTEGER,
	idBaseBallTeam INTEGER, idBaseBallPlayer INTEGER, idLineupGroup INTEGER, BattingPos INTEGER,
	FieldingPos INTEGER, PitchCount INTEGER, idRunner INTEGER, SkipBatter STRING);

-- The counters are the half inning as it stood when the action was recorded.
CREATE TABLE BaseBallAction ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'HIts' NUMERIC,
	'CurrBalls' NUMERIC,'CurrStrikes' NUMERIC,'Errors' NUMERIC,'Fouls' NUMERIC,'Outs' NUMERIC,
	'Runs' NUMERIC,'idBaseBallInnings' INTEGER,'idOffenseField' INTEGER,'idDefenseField' INTEGER,
	'idPitcher' INTEGER,'ActionType' varchar(45), PitchCount INTEGER, idBatter INTEGER,
	CurrTeamPC INTEGER, CurrPitcherPC INTEGER, TeamPC INTEGER, PitcherPC INTEGER, ActionSeq LONG,
	KBFoul INTEGER);
CREATE INDEX Action_ActionSeq ON BaseBallAction(ActionSeq);

CREATE TABLE BaseBallActionDetail ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,
	'idBaseBallAction' INTEGER,'idOffensePlayer' INTEGER,'idDefensePlayer' INTEGER,
	'ActionDetailType' varchar(45), BaseNr INTEGER, DetDesc STRING, BallPos STRING,
	OutBaseNr INTEGER, idSubstPlayer INTEGER);

-- Value holds a player id as text.
CREATE TABLE BaseBallActionSupport (_id INTEGER PRIMARY KEY AUTOINCREMENT,
	idBaseBallActionDetail INTEGER, Name TEXT, Value TEXT);

CREATE TABLE 'BaseBallUndoAction' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,
	'idBaseBallAction' INTEGER,'HIts' NUMERIC,'CurrBalls' NUMERIC,'CurrStrikes' NUMERIC,
	'Errors' NUMERIC,'Fouls' NUMERIC,'Outs' NUMERIC,'Runs' NUMERIC,'idBaseBallInnings' INTEGER,
	'idOffenseField' INTEGER,'idDefenseField' INTEGER,'idPitcher' INTEGER,
	'ActionType' varchar(45), PitchCount INTEGER, idBatter INTEGER, ActionSeq LONG,
	UndoType STRING);

CREATE TABLE 'BaseBallUndoActionDetail' ('idBaseBallUndoAction' INTEGER,
	'idBaseBallActionDetail' INTEGER, '_id' INTEGER PRIMARY KEY AUTOINCREMENT ,
	'idBaseBallAction' INTEGER,'idOffensePlayer' INTEGER, 'idDefensePlayer' INTEGER,
	'ActionDetailType' varchar(45), BaseNr INTEGER, DetDesc STRING, BallPos STRING,
	OutBaseNr INTEGER, idSubstPlayer INTEGER);

-- Statistics per game and player, rebuilt from the actions of finished games (StatFlag).
CREATE TABLE BaseBallOffenseStats (  _id INTEGER PRIMARY KEY AUTOINCREMENT,
	idBaseBallGame INTEGER, idBaseBallPlayer INTEGER,idBaseBallTeam INTEGER,SO INTEGER,BB INTEGER,
	Hits INTEGER,AB INTEGER,RBI INTEGER,DOUBLE INTEGER,TRIPlE INTEGER,HR INTEGER, Single INTEGER,
	TotalBases INTEGER, HBPitch INTEGER, SFly INTEGER, PBall INTEGER, WPitch INTEGER,
	Runs INTEGER, SB INTEGER, PF INTEGER, ASB INTEGER);

CREATE TABLE BaseBallDefenseStats (  _id INTEGER PRIMARY KEY AUTOINCREMENT,
	idBaseBallGame INTEGER, idBaseBallPlayer INTEGER,idBaseBallTeam INTEGER,SO INTEGER,BB INTEGER,
	Hits INTEGER,HR INTEGER,BC INTEGER,SC INTEGER,PC  INTEGER,IP  INTEGER,Runs  INTEGER,
	ERuns  INTEGER, FPSC INTEGER, PO INTEGER, AST INTEGER, ERR INTEGER, CS INTEGER, PIK INTEGER,
	CF INTEGER, PB INTEGER, UTS INTEGER, HBP INTEGER, BF INTEGER, IPNUM INTEGER, IPDEN INTEGER,
	OUT INTEGER, ERA FLOAT, CI INTEGER, b1 INTEGER, b2 INTEGER, b3 INTEGER, blk INTEGER,
	wn INTEGER, ls INTEGER, sv INTEGER);

PRAGMA user_version = 82;
