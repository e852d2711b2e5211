/*
 * Checks the cached process name, a crash report with no context and the breadcrumb registrar's
 * debug-only message.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import analytics.BreadcrumbHandler;
import analytics.DefaultBreadcrumbRegistrar;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void processNameIsReadFromCmdlineOnceThenCached() throws Exception {
        // The shadow pid is set to the JVM's own so /proc/<pid>/cmdline exists; both cache fields
        // are reset so the name is read fresh, and trim drops the trailing NUL.
        int pid = (int) ProcessHandle.current().pid();
        ShadowProcess.setPid(pid);
        ProcessName.processName = null;
        ProcessName.cachedPid = 0;
        String cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline"))).trim();
        assertEquals(cmdline, ProcessName.getProcessName());

        // Once read, the name is returned though cachedPid no longer matches, and clearing it then
        // yields null, not a new read.
        ProcessName.cachedPid = -1;
        assertEquals(cmdline, ProcessName.getProcessName());
        ProcessName.processName = null;
        assertNull(ProcessName.getProcessName());
    }

    @Test
    public void crashReportWithoutContextIsLogged() {
        CrashUtils.reportToDropBox(null, new RuntimeException());
        assertEquals("Error adding exception to DropBox!", ShadowLog.getLogsForTag("CrashUtils").get(0).msg);
    }

    @Test
    public void breadcrumbHandlerIsDroppedAndLoggedOnlyAtDebug() {
        BreadcrumbHandler handler = new BreadcrumbHandler() {
        };
        new DefaultBreadcrumbRegistrar().registerHandler(handler);
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").isEmpty());

        // ShadowLog.setLoggable opens the tag at DEBUG, and only then does registering leave the
        // message.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        new DefaultBreadcrumbRegistrar().registerHandler(handler);
        assertEquals("Could not register handler for breadcrumbs events.",
                ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }
}
