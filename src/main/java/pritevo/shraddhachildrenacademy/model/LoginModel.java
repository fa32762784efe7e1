/*
 * One student row, filled from login JSON by LoginParser and stored by DBHelper.
 */
package pritevo.shraddhachildrenacademy.model;

public class LoginModel {
    public String loginId;
    public String studentId;
    public String studentName;
    public String className;
    public String sectionName;
    public String institutionName;
}
