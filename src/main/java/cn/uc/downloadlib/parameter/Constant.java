package cn.uc.downloadlib.parameter;

/**
 * The library's codes.
 */
public final class Constant {
    private Constant() {
    }

    /** What a call returns. */
    public static final class Result {
        public static final int SUCCESS = 10000;
        public static final int NOT_INITIALIZED = 10001;
        public static final int INVALID_PARAM = 10002;
        public static final int TASK_NOT_FOUND = 10003;
        public static final int TASK_RUNNING = 10004;

        private Result() {
        }
    }

    /** The state of a task (TaskInfo.mTaskStatus). */
    public static final class TaskStatus {
        public static final int IDLE = 0;
        public static final int RUNNING = 1;
        public static final int SUCCESS = 2;
        public static final int FAILED = 3;

        private TaskStatus() {
        }
    }

    /** The kinds of another address of a file. */
    public static final class ResourceType {
        public static final int RES_TYPE_ORIGIN = 0;
        public static final int RES_TYPE_TIANLEI = 1;
        public static final int RES_TYPE_HTTPS = 2;

        private ResourceType() {
        }
    }

    /** Why a task failed (TaskInfo.mErrorCode). */
    public static final class ErrorCode {
        /** The server answered with an error status. */
        public static final int HTTP_ERROR = 301;
        /** The server has no such file (HTTP 404). */
        public static final int FILE_NOT_FOUND = 302;
        /** The file cannot be written. */
        public static final int FILE_WRITE_ERROR = 303;
        /** Reading from the network failed. */
        public static final int NETWORK_IO_ERROR = 308;
        /** The stream ended before the whole file came. */
        public static final int INCOMPLETE = 314;
        /** The head of the file does not match the expected md5. */
        public static final int CHECK_FAILED = 315;
        /** Any other failure. */
        public static final int UNKNOWN = 399;

        private ErrorCode() {
        }
    }
}
