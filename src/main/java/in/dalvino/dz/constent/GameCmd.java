/*
 * Integer codes for client–server game messages, held as public static final int constants with no
 * methods. Because each is a compile-time constant, its number is copied into every class that
 * uses it, so a changed value only takes effect in classes recompiled afterwards. The numbers are
 * not unique: several names share one value. Code that switches on a code can therefore list only
 * one name per value, and a received number cannot be traced back to a single name.
 */
package in.dalvino.dz.constent;

public class GameCmd {

	/**
	 * TIP shares this value, 0, so the two cannot be told apart by number.
	 */
	public static final int LOGIN = 0;// 登陆

	public static final int JOINROOM = 1;// 加入房间

	public static final int SIT = 2;// 坐下

	public static final int UP = 3;// 站起

	/**
	 * QUICKGAME also holds 34.
	 */
	public static final int CALL = 34;

	public static final int RAISE = 6;// 加注

	public static final int FOLD = 7;// 弃牌

	public static final int CHECK = 8;// 过牌

	public static final int BEBOSS = 9;// 庄家

	/**
	 * GAMEROUND also holds 10.
	 */
	public static final int BIGBLINDS = 10;// 大盲注

	public static final int GAMESTATE = 11;// 牌局状态

	public static final int PUTCARD = 12;// 发底牌

	public static final int TURN = 13;// 谁操作

	public static final int GAMEOVER = 14;// 游戏结束

	public static final int ADDPLAYER = 15;// 添加玩家

	public static final int SMALLBLINDS = 16;// 小盲注

	public static final int REMOVEPLAYER = 17;// 移除玩家

	public static final int UPDATEUSERSCORE = 18;// 金币更新

	public static final int REGISTER = 20;// 注册

	public static final int CARDTYPE = 21;// 提示牌型

	public static final int POT = 22;// 奖池更新

	/**
	 * CHANGETABLE also holds 23.
	 */
	public static final int ALLIN = 23;

	/**
	 * GAMEROOMMSG also holds 24.
	 */
	public static final int OUT = 24;

	public static final int RANDUSER = 25;// 已登录用户

	public static final int PUTDECKCARD = 26;// 荷官发公共牌

	public static final int POPULATION = 27;// 房间人数统计

	public static final int EXITWORLD = 29;// 离开世界

	public static final int EXITROOM = 30;// 离开房间(广播给其他人)

	public static final int ROOMREFESHSCORE = 31;// 刷新房间内玩家信息

	public static final int ANTIBET = 32;// 底注

	public static final int ROOMCHAT = 33;

	/**
	 * JJROOM and RACERANKING also hold 35, so three names share this number.
	 */
	public static final int CGameResult = 35;// 比赛结果

	/**
	 * RACESTEP also holds 36.
	 */
	public static final int RACESETP = 36;// 升级

	public static final int RACEINFO = 39;//获取排行榜

	/**
	 * Same value as ADDPLAYER, so the two are interchangeable wherever the number is compared.
	 */
	public static final int ADDUSER = 15;
	
	public static final int QUICKGAME = 34;
	
	/**
	 * Shares 8 with CHECK.
	 */
	public static final int COMPARECARD = 8;

	public static final int JJROOM = 35;
	
	public static final int UPDATELEVEL = 64;
	
	public static final int GETBUYSCORE = 42;
	
	public static final int GETJOINS = 44;
	
	public static final int GETODDS = 43;//获取赔率
	
	public static final int GETCHENGPAI = 45;//获取成牌信息
	
	/**
	 * Same value, 300, as ASKREJOIN.
	 */
	public static final int SHOWRECONNECT = 300;//显示断线重连

	public static final int GETTIMESCORE = 4;//定时或者换桌返回
	
	/**
	 * Shares 39 with RACEINFO.
	 */
	public static final int WINMSG = 39;

	/**
	 * Shares 29 with EXITWORLD.
	 */
	public static final int LOGOUT = 29;// 登出
	
	/**
	 * Shares 19 with REFSCORE.
	 */
	public static final int UPDATEUSERINFO = 19;// 情报更新
	
	public static final int SYSMSG = 5;//系统消息
	
	public static final int UPDATECOUNT = 49;//竞技场更新参赛人数和阶段
	
	public static final int JOINJJINFO = 50;//参赛、查看竞技场时返回的数据
	
	public static final int QUXIAOBISAI = 52;//取消比赛
	
	public static final int WATCHTABLE = 54;//首次进入房间时返回界面信息
	
	public static final int STARTTIME = 55;//竞技场开始时间
	
	public static final int FOAMTTIME = 56;//竞技场底注时间
	
	public static final int TIMEOUTEXITJJ = 57;//超时退赛提示
	
	/**
	 * 快速加入
	 */
	public static final int QuickStart = 40;

	/**
	 * 超时
	 */
	public static final int TIMEOUT = 41;

	/**
	 * 通知大小盲注上庄轮数
	 */
	public static final int GAMEROUND = 10;

	/**
	 * 系统公告
	 */
	public static final int GAMEROOMMSG = 24;

	/**
	 * 换桌
	 */
	public static final int CHANGETABLE = 23;

	//竞技场
	public static final int JOINJJ = 48;//参赛和查看公共信息
	
	//登录奖励
	public static final int GETLOGINAWARD = 201;
	//判断是否是首次登录
	public static final int ISFIRSTLOGIN = 203;
	//判断是否是已存在的用户名
	public static final int ISEXISTUSERNAME = 501;

	//判断是否是已存在的昵称
	public static final int ISEXITNICKNAME = 205;
	//随机测试用户
	public static final int ISRANDUSER = 503;
	
	/**
     * 修改头像
     */
    public static final int ModifyAvatar = 505;
    /**
     * 修改昵称
     */
    public static final int ModifyNickName = 506;
    /**
     * 修改性别s
     */
    public static final int ModifySex = 507;
    
    /**
     * 修改密码
     */
    public static final int ModifyPwd = 508;
    
    /**
     * 修改基本信息，包括时区
     */
    public static final int ModifyUser = 509;
    /**
     * 修改语言
     */
    public static final int ModifyTimeZoneOrLan = 510;
    /**
     * 获取版本升级地址
     */
    public static final int UpDateUrl=511;
    /**
     * 任务版查询
     */
    public static final int UpDateTask = 512;
    
    /**
     * 任务完成上报
     */
    public static final int CompleteTask = 513;
    
    /**
     * 任务列表查询
     */
    public static final int TaskList = 514;
    

	public static final int TIP = 0;// 提示

	public static final int SYSTEMMSG = 999;

	/*
	 * 定时提示换桌接口
	 */
	public static final int REFSCORE = 19;

	/**
	 * Same value as ROOMREFESHSCORE, 31.
	 */
	public static final int RFSCORE = 31;

	/**
	 * Same value as ANTIBET, 32.
	 */
	public static final int ANTE = 32;

	/**
	 * 赛事排名
	 */
	public static final int RACERANKING = 35;

	/**
	 * 升级
	 */
	public static final int RACESTEP = 36;

	/**
	 * 房间列表
	 */
	public static final int ROOMLIST = 37;


	/**
	 * 断线重连
	 */
	public static final int ASKREJOIN = 300;
	
	
	/**
	 * facebook登录
	 */
	public static final int FACEBOOKLOGIN=62;
}
