/*
 * Collects the institution and service ids, response codes, request names, a preference file name
 * and the server addresses used to build requests.
 */
package pritevo.shraddhachildrenacademy.constants;

public class AppURL {
    public static final String INST_Id = "1093";
    public static final String SID_LOGIN = "1";
    public static final String SID_GCM = "16";
    public static final String SUCCESS_CODE = "100";
    public static final String FAILURE_CODE = "102";
    public static final String REQUEST_HOMEWORK = "homework";
    public static final String REQUEST_PROFILE = "profile";
    public static final String REQUEST_WRITE_TO_SCHOOL = "writetoschool";
    public static final String REQUEST_EXAM_MARKS = "exammarks";
    public static final String REQUEST_NOTICE_BOARDS = "noticeboard";
    public static final String REQUEST_ANNOUNCEMENT = "announcement";
    public static final String REQUEST_ATTENDANCE = "attendance";
    public static final String REQUEST_BUS_LOCATION = "buslocation";
    public static final String REQUEST_COMMENTS = "comments";
    public static final String REQUEST_FEES_DETAILS = "feesdetails";
    public static final String REQUEST_ANNUAL_CALENDAR = "annualcalendar";
    public static final String REQUEST_SETTING = "settings";
    /**
     * Preference file that HomeActivity writes the selected "loginid" into.
     */
    public static final String FOR_FCM = "FCM_STUD_LOGIN";
    public static final String HTTP_LOGIN = "http://app.schoolportal.example/MobileApp/User/Service?";
    /**
     * Grid page URLs are this base, then a url_array entry, then HTTP_LOGIN_ID and the selected
     * login id.
     */
    public static final String HTTP_REQUEST_ACCESS = "https://app.schoolportal.example/mw/user/";
    /**
     * Begins the query string, so the path before it should not contain its own "?".
     */
    public static final String HTTP_LOGIN_ID = "?LoginId=";
    public static final String HTTP_NEW_ACCESS = "http://app.schoolportal.example/mw/user/requestaccess?";
}
