-- Data of the trial database, run after scorefinger.sql: one league, two teams with players and
-- one game ready to score (lineups set, no half inning started yet).

INSERT INTO BaseBallLeague (_id, WEBLEAGUEID, LEAGUEADMIN, LEAGUENAME, LEAGUEDESC, STATE, CITY)
	VALUES (1, -1, 'Y', 'Trial', 'Trial League', 'Trial State', 'Trial City');

INSERT INTO BaseBallTeam (_id, TeamName, TeamShortName, State, City, TeamType, WebTeamID) VALUES
	(1, 'Trial Visitors', 'VIS', 'Trial State', 'Trial City', '', -1),
	(2, 'Trial Home', 'HOM', 'Trial State', 'Trial City', '', -1);

INSERT INTO BaseBallTeamLeague (idBaseBallTeam, idBaseBallLeague) VALUES (1, 1), (2, 1);

-- Players of type T hold the batting slots and fielding positions of a game until real players
-- are substituted in; the others are each team's roster.
INSERT INTO BaseBallPlayer (_id, idBaseBallTeam, FirstName, LastName, JerseyNumber, BattingPos,
	FieldingPos, PlayerType, Gender, Status, BattingStyle, PitchingStyle, FavPlayer) VALUES
	(1, 1, 'Player', '1', '', 1, 1, 'T', 'M', 'A', 'R', 'R', ''),
	(2, 1, 'Player', '2', '', 2, 2, 'T', 'M', 'A', 'R', 'R', ''),
	(3, 1, 'Player', '3', '', 3, 3, 'T', 'M', 'A', 'R', 'R', ''),
	(4, 1, 'Player', '4', '', 4, 4, 'T', 'M', 'A', 'R', 'R', ''),
	(5, 1, 'Player', '5', '', 5, 5, 'T', 'M', 'A', 'R', 'R', ''),
	(6, 1, 'Player', '6', '', 6, 6, 'T', 'M', 'A', 'R', 'R', ''),
	(7, 1, 'Player', '7', '', 7, 7, 'T', 'M', 'A', 'R', 'R', ''),
	(8, 1, 'Player', '8', '', 8, 8, 'T', 'M', 'A', 'R', 'R', ''),
	(9, 1, 'Player', '9', '', 9, 9, 'T', 'M', 'A', 'R', 'R', ''),
	(10, 2, 'Player', '1', '', 1, 1, 'T', 'M', 'A', 'R', 'R', ''),
	(11, 2, 'Player', '2', '', 2, 2, 'T', 'M', 'A', 'R', 'R', ''),
	(12, 2, 'Player', '3', '', 3, 3, 'T', 'M', 'A', 'R', 'R', ''),
	(13, 2, 'Player', '4', '', 4, 4, 'T', 'M', 'A', 'R', 'R', ''),
	(14, 2, 'Player', '5', '', 5, 5, 'T', 'M', 'A', 'R', 'R', ''),
	(15, 2, 'Player', '6', '', 6, 6, 'T', 'M', 'A', 'R', 'R', ''),
	(16, 2, 'Player', '7', '', 7, 7, 'T', 'M', 'A', 'R', 'R', ''),
	(17, 2, 'Player', '8', '', 8, 8, 'T', 'M', 'A', 'R', 'R', ''),
	(18, 2, 'Player', '9', '', 9, 9, 'T', 'M', 'A', 'R', 'R', ''),
	(19, 1, 'Sam', 'Archer', '7', 0, 0, '', 'M', 'A', 'R', 'R', ''),
	(20, 1, 'Lee', 'Baker', '12', 0, 0, '', 'M', 'A', 'L', 'R', ''),
	(21, 1, 'Kim', 'Carter', '21', 0, 0, '', 'F', 'A', 'R', 'L', ''),
	(22, 2, 'Pat', 'Dixon', '4', 0, 0, '', 'M', 'A', 'R', 'R', ''),
	(23, 2, 'Jo', 'Evans', '15', 0, 0, '', 'F', 'A', 'L', 'R', ''),
	(24, 2, 'Max', 'Fisher', '30', 0, 0, '', 'M', 'A', 'R', 'R', '');

INSERT INTO BaseBallGame (_id, GameName, GameDate, idTeam1, idTeam2, MinInnings, MaxOuts,
	MaxStrikes, MaxBalls, GameType, idCurrentInnings, GameStatus, Team1Runs, Team2Runs,
	MaxBatters, MaxFielders, MaxPitches, Team1MaxBatters, Team2MaxBatters, Team1AutoRotate,
	Team2AutoRotate, AppVerCode, StatFlag, LineupType, Pub, ITB, TB, TS, TOUT, TRRULE, TBSTAT,
	MAXRUNS, LASTINNRUNLIMIT, UPLOADSTATUS, WEBGAMEID, UPLOADMS, idBaseBallLeague, WEBLEAGUEID,
	MAXRUNINN, idWnPt, idLsPt, idSvPt, ERRCHK, GAMETIME, TEAM1FLDRTENPOS, TEAM2FLDRTENPOS,
	USERGAMENR, UMPIRENM, GAMENOTE, MAXKBF, TIMER, TIMERSTATUS, TIMERLIMIT, TIMERVALUE)
	VALUES (1, 'Trial Game', '2014-04-10', 1, 2, 7, 3, 3, 4, 0, 0, 0, 0, 0, 9, 9, 0, 9, 9, 'Y',
	'Y', 82, 0, '', 'N', '', 0, 0, 0, '', '', 0, '', '', -1, 0, 1, -1, 0, 0, 0, 0, 'Y',
	strftime('%s', '2014-04-10 18:00'), '', '', '', '', '', 0, '', '', 0, 0);

INSERT INTO BaseBallTeamLineup (idBaseBallGame, idBaseBallTeam, idBaseBallPlayer, idLineupGroup,
	BattingPos, FieldingPos, PitchCount, idRunner, SkipBatter)
	SELECT 1, idBaseBallTeam, _id, 0, BattingPos, FieldingPos, 0, -1, 'N' FROM BaseBallPlayer
	WHERE PlayerType = 'T' ORDER BY _id;
