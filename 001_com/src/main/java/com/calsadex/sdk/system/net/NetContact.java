package com.calsadex.sdk.system.net;

/**
 * Holder of plain int codes, compared by value. Error codes use 20x0 for a general failure of one
 * operation and 20x1 onward for a specific cause. For example, send is 2050 in general, 2051 for a
 * stream write and 2052 for a missing socket.
 */
public class NetContact {
    /**
     * Event codes run contiguously from 0 to 12.
     */
    public static class NetEvent {
        /* 网络事件 */
        public static final int NET_ERR          = 0;    /* 错误       */
        public static final int NET_AT           = 1;    /* at指令     */
        public static final int NET_STATE        = 2;    /* 状态       */
        public static final int NET_ACTIVE       = 3;    /* 激活网络   */
        public static final int NET_DEACTIVE     = 4;    /* 去激活网络 */
        public static final int NET_CONNECT      = 5;    /* 网络连接   */
        public static final int NET_DISCONNECT   = 6;    /* 网络断线   */
        public static final int NET_SEND         = 7;    /* 网络发送   */
        public static final int NET_RECV         = 8;    /* 网络接收   */
        public static final int NET_EXIT         = 9;    /* 设备退出   */
        public static final int NET_REGISTER     = 10;   /* 注册成功   */
        public static final int NET_RESET        = 11;   /* 网络重新复位 */
        public static final int NET_WAITCONNECT  = 12;   /* 停止消息发送，等待连接 */
    }

    /**
     * Option codes are not contiguous: 16 to 20 and 27 to 30 are unassigned. Do not loop over the
     * range or assume a value in a gap is defined.
     */
    public static class NetOpt {
        /* 网络控制命令 */
        public static final int NET_OPT_NOPT_TST             = 0;    /* 没定义           */
        public static final int NET_OPT_NOPT_APN             = 1;    /* 设置APN          */
        public static final int NET_OPT_NOPT_USERNAME        = 2;    /* 设置用户名       */
        public static final int NET_OPT_NOPT_PASSWORD        = 3;    /* 设置密码         */
        public static final int NET_OPT_NOPT_REGISTER        = 4;    /* 设置服务器地址   */
        public static final int NET_OPT_NOPT_UART_BAUD       = 5;    /* 设置串口波特率   */
        public static final int NET_OPT_NOPT_RESET           = 6;    /* 复位网络设备     */
        public static final int NET_OPT_NOPT_INFO            = 7;    /* 获取网络当前信息 */
        public static final int NET_OPT_NOPT_PWRSWITCH       = 8;    /* 网络开关         */
        public static final int NET_OPT_NOPT_ISCONNECT       = 9;    /* 链路状态         */
        public static final int NET_OPT_NOPT_SETLINKAT       = 10;   /* 设置AT链路       */
        public static final int NET_OPT_NOPT_ESN             = 11;   /* 获取网络ESN      */
        public static final int NET_OPT_NOPT_IMEI            = 12;   /* 获取网络IMEI     */
        public static final int NET_OPT_NOPT_IMSI            = 13;   /* 获取网络IMSI     */
        public static final int NET_OPT_NOPT_CCID            = 14;   /* 获取网络CCID     */
        public static final int NET_OPT_NOPT_OPNAME          = 15;   /* 获取网络运营商   */
        public static final int NET_OPT_NOPT_READY           = 21;   /* 网络就绪         */
        public static final int NET_OPT_NOPT_SIGNL           = 22;   /* 获取网络线路质量 */
        public static final int NET_OPT_NOPT_UART_BRIDGE     = 23;   /* 网络外部串口桥接 */
        public static final int NET_OPT_NOPT_IS_ACTIVE       = 24;   /* 网络激活         */
        public static final int NET_OPT_NOPT_SIM_STATE       = 25;   /* 网络SIM卡状态    */
        public static final int NET_OPT_NOPT_AREA_INFO       = 26;   /* 获取上次注册区域 */
        public static final int NET_OPT_NOPT_CMD             = 31;   /* 网络命令         */
        public static final int NET_OPT_NOPT_AUTH_TYPE       = 32;   /* 网络用户验证类型 */
    }

    /**
     * Values run from 0 to 3. PAP_CHAP (3) allows both methods and is numerically PAP (1) | CHAP
     * (2).
     */
    public static class APN_AUTH_TYPE {
        /*APN 用户验证类型*/
        public static final int APN_AUTH_TYPE_NO       = 0;    /*不需要用户验证*/
        public static final int APN_AUTH_TYPE_PAP      = 1;    /*PAP网络用户验证*/
        public static final int APN_AUTH_TYPE_CHAP     = 2;    /*CHAP网络用户验证*/
        public static final int APN_AUTH_TYPE_PAP_CHAP = 3;	/*PAP,CHAP网络用户验证*/
    }

    /**
     * Real line types are 1 to 7. NET_UNKNOW (0) is the unknown case and NET_MAX (8) is the bound,
     * so a known type satisfies 0 < type < 8.
     */
    public static class NetConnectType {
        /* 网络线路类型 */
        public static final int NET_UNKNOW   = 0;		/*未知线路                      */
        public static final int NET_SYNC_MODEM      = 1;		/*同步MODEM,星岳同步模块        */
        public static final int NET_ASYN_MODEM      = 2;		/*异步MODEM,PC12的PSTN和ADSL    */
        public static final int NET_PLMN_MASTER     = 3;		/*GPRS主口使用PPP协议，PC12 */
        public static final int NET_PLMN_SLAVE      = 4;		/*GPRS备口使用PPP协议，PC12 */
        public static final int NET_SOCKET = 5;		/*以太网使用socket协议          */
        public static final int NET_FSK    = 6;		/*FSK使用socket                 */
        public static final int NET_SSL    = 7;		/*SSL使用socket                 */
        public static final int NET_MAX    = 8;		/*目前版本用此代替当成边界      */
    }

    /* 错误返回值定义 */
    public static final int NET_OPEN                     = 2010;  /* NETWORK open failed                        */
    public static final int NET_OPEN_NO_SUPPORT          = 2011;  /* NETWORK does not support the channels      */

    public static final int NET_CLOSE                    = 2020;  /* NETWORK close failed                       */
    public static final int NET_CLOSE_NO_SUPPORT         = 2021;  /* NETWORK does not support the channels      */

    public static final int NET_CONNECT_UNKNOWN          = 2030;  /* NETWORK connect failed                     */
    /**
     * Both of these fall under the 2030 connect block: host lookup failure (2031) is kept apart
     * from other connect I/O failure (2032).
     */
    public static final int NET_CONNECT_SOCKET_UNKNOWN_HOST   = 2031;  /* failed to connect to the host              */
    public static final int NET_CONNECT_SOCKET_IO     = 2032;  /* connection failed.                         */

    public static final int NET_DISCONNECT_UNKNOWN       = 2040;  /* NETWORK disconnect failed                  */
    public static final int NET_DISCONNECT_SOCKET_IO     = 2041;  /* socket close failed.                       */

    public static final int NET_SEND_UNKNOWN             = 2050;  /* NETWORK send failed.                       */
    public static final int NET_SEND_SOCKET_IO           = 2051;  /* Writing socket output stream failed.       */
    public static final int NET_SEND_SOCKET_NULL         = 2052;  /* Write socket object is empty               */

    public static final int NET_RECV_UNKNOWN             = 2060;  /* NETWORK receive failed.                    */
    public static final int NET_RECV_SOCKET_IO           = 2061;  /* Read socket input stream failed.           */
    /**
     * An interrupted read has its own code, separate from an ordinary read I/O failure (2061).
     */
    public static final int NET_RECV_SOCKET_INTERRUPT    = 2062;  /* Reading socket input stream interruption.  */
    public static final int NET_RECV_SOCKET_NULL         = 2063;  /* Read socket object is empty                */
}
