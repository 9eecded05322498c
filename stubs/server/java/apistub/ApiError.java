package apistub;

/** A refusal: answered as an envelope with this code and desc (HTTP 200), which the app shows. */
final class ApiError extends RuntimeException {
	private static final long serialVersionUID = 1L;
	static final String OK = "00000000";
	static final String BAD_PARAM = "10000001";
	static final String BUSY = "10000002";          // ErrorCodeHandler: 系统繁忙
	static final String NOT_LOGGED_IN = "10000003";
	static final String TOKEN_INVALID = "10001011"; // the app's ProductDesActivity: 身份已过期 -> login
	static final String PHONE_EXISTS = "10001009";  // ErrorCodeHandler: 手机号码已经存在
	static final String CODE_EXPIRED = "10001010";  // ErrorCodeHandler: 验证码已经过期
	static final String PHONE_UNKNOWN = "10000004";
	static final String CODE_WRONG = "10001012";
	static final String PASSWORD_WRONG = "10001013";
	static final String NOT_FOUND = "20000001";
	static final String NOT_OWNER = "20000002";
	static final String VOTED = "30001001";
	static final String NOT_VOTING = "30001002";

	final String code;

	ApiError(String code, String desc) {
		super(desc);
		this.code = code;
	}
}
