/*
 * Declares an empty class that holds no constants.
 */
package pritevo.shraddhachildrenacademy.constants;

public class AppConstant {
}
