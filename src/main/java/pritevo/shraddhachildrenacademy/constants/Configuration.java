/*
 * Holds the messaging project number and the local database's name and schema version.
 */
package pritevo.shraddhachildrenacademy.constants;

public class Configuration {
    public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";

    // Configuration for creating database
    public static final String DATABASE_NAME = "parents_alarm_login";
    public static final int DATABASE_VERSION = 1;


}
