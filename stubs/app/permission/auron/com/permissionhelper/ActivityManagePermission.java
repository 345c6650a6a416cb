/* Stand-in for the PermissionHelper library (no registry here serves it): an AppCompatActivity. */
package permission.auron.com.permissionhelper;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
}
