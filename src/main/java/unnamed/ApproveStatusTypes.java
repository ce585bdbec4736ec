/*
 * Constant types for the approval screens: a login-state enum, two integer page-type constants
 * with a private array of both, and a success/failure result code. It holds no behaviour and no
 * state beyond these fixed values.
 */
package unnamed;

public final class ApproveStatusTypes {

    public static enum LoginState {
        /** 状态未初始化 */
        UNINITED,
        /** 正在初始化 */
        INITING,
        /** 已经初始化 */
        INITED,
        /** 未登录 */
        UNLOGINED,
        /** 正在登陆 */
        LOGINING,
        /** 登陆完成 */
        LOGINED,
        /** 修改昵称成功 */
        UPDATE_NICKNAME
    }

    public static final class ApprovePageType {
        protected ApprovePageType() {}
        public static final int TYPE_FIRST = 1;
        public static final int TYPE_SECOND = 2;
        private static final int[] VALUES = { TYPE_FIRST, TYPE_SECOND };
    }
    
    public static enum ResultCode{
    	/** 表示请求成功*/
    	SUCC,
    	/** 表示请求失败*/
    	FAIL
    }

}
