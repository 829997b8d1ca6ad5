/*
 * Checks ClassAdjustSupport's stored registry of account adjusters and two helpers used at install
 * or upgrade: an adjuster that moves uploaded attachments into the file system service, and
 * DBMLParse for table data files. @BeforeClass sets the shared NC home and registers a recording
 * IFileSystemService. It then stores a four-entry registry and clears
 * ClassAdjustSupport.classRegs, so the next read loads that registry from disk. Every test reads
 * the same registry, and fileNodes gathers the file-system calls of the whole class.
 */
package nc.bs.sm.accountmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nc.NCTestSupport;
import nc.bs.framework.common.NCLocator;
import nc.bs.pub.filesystem.IFileSystemService;
import nc.bs.pub.filesystem.update.UploadFileSystemUpdate;
import nc.vo.pub.BusinessException;

import org.junit.BeforeClass;
import org.junit.Test;

public class InstallAndUpgradeTest {

	/** An adjuster registered for new installs. */
	public static class NewDiskAdjuster extends AbstractUpdateAccount {
		public void doBeforeUpdateData(String oldcode, String newcode) {
		}

		public void doAfterUpdateData(String oldcode, String newcode) {
		}

		public void doBeforeUpdateDB(String oldcode, String newcode) {
		}
	}

	private static final List<String> fileNodes = new ArrayList<String>();

	private static File home;

	private static ClassAdjustSupport.ClassUpdateReg reg(int index, String className, String conds) {
		ClassAdjustSupport.ClassUpdateReg reg = new ClassAdjustSupport.ClassUpdateReg();
		reg.index = index;
		reg.module = "uap";
		reg.className = className;
		reg.conds = conds;
		return reg;
	}

	@BeforeClass
	public static void registry() throws Exception {
		home = NCTestSupport.home();
		NCLocator.register(IFileSystemService.class, NCTestSupport.recorder(IFileSystemService.class, fileNodes));
		ClassUpdateRegs regs = new ClassUpdateRegs();
		// The entries are stored out of index order. One has padded upper-case conditions, one
		// names a class that is not an adjuster and one names a class that does not exist, so
		// loading must sort, normalize and leave out entries.
		regs.regs = new ClassAdjustSupport.ClassUpdateReg[] { reg(3, UploadFileSystemUpdate.class.getName(), " PU "),
				reg(1, NewDiskAdjuster.class.getName(), "nn,nu"), reg(2, "java.lang.String", "all"), reg(4, "nc.NoSuchAdjuster", "all") };
		ClassAdjustSupport.store(regs);
		// Clearing the cached registry forces load() to read the file stored just above.
		ClassAdjustSupport.classRegs = null;
	}

	@Test
	public void storedRegistryLoadsBackSortedByIndex() {
		ClassAdjustSupport.ClassUpdateReg[] regs = ClassAdjustSupport.load();
		assertTrue(new File(home, "ierp/install/au.xml").isFile());
		assertEquals(4, regs.length);
		assertEquals(1, regs[0].index);
		assertEquals(NewDiskAdjuster.class.getName(), regs[0].className);
		// After sorting, regs[2] is the index-3 entry, and its conditions " PU " come back trimmed
		// and lower-cased as [pu].
		assertEquals(Arrays.asList("pu"), regs[2].getConds());
	}

	@Test
	public void adjustersArePickedByInstallCondition() {
		// With the String entry and the missing class contributing nothing, each flag pair yields
		// exactly one adjuster: (false, true) the upload mover, (true, false) NewDiskAdjuster, and
		// (true, true) a single one.
		IUpdateAccount[] oldDisk = ClassAdjustSupport.getDefaultIUpdateAccounts(false, true);
		assertEquals(1, oldDisk.length);
		assertTrue(oldDisk[0] instanceof UploadFileSystemUpdate);
		IUpdateAccount[] newInstall = ClassAdjustSupport.getDefaultIUpdateAccounts(true, false);
		assertEquals(1, newInstall.length);
		assertTrue(newInstall[0] instanceof NewDiskAdjuster);
		assertEquals(1, ClassAdjustSupport.getDefaultIUpdateAccounts(true, true).length);
	}

	@Test
	public void upgradeFrom55MovesAttachmentsIntoTheFileTree() throws Exception {
		File upload = new File(home, "webapps/nc_web/ncupload");
		File dir = new File(upload, "E00/107");
		assertTrue(dir.mkdirs());
		assertTrue(new File(dir, "a%20b.txt").createNewFile());
		IUpdateAccount adjuster = ClassAdjustSupport.getDefaultIUpdateAccounts(false, false)[0];

		// Called with "5.6" the adjuster records no calls; only "5.5.1" triggers the move.
		adjuster.doAfterUpdateData("admin", "5.6");
		assertTrue(fileNodes.isEmpty());
		adjuster.doAfterUpdateData("admin", "5.5.1");

		// One node is created per folder level, parent first, each with user unknownuser:
		// ncupload, then E00, then 107 under ncupload/E00. The file itself gets no node.
		assertEquals(Arrays.asList("createNewFileNode  ncupload unknownuser", "createNewFileNode ncupload E00 unknownuser",
				"createNewFileNode ncupload/E00 107 unknownuser"), fileNodes);
		assertFalse(upload.exists());
		// The original tree survives renamed to ncupload_bak, with names kept as written, so
		// a%20b.txt is not decoded.
		assertTrue(new File(home, "webapps/nc_web/ncupload_bak/E00/107/a%20b.txt").isFile());
	}

	@Test
	public void dbmlParseReadsTableColumnsAndRows() throws Exception {
		// Line one is the table name, the blank line is skipped and the third line lists the
		// columns. The quoted "RMB, yuan" keeps its comma. The two-field row 1002 is dropped,
		// which leaves 2 rows.
		String csv = "bd_currtype\n\npk_currtype,name,name2\n1001,人民币,\"RMB, yuan\"\n1002,only two\n1003,美元,USD\n";
		DBMLParse parse = new DBMLParse("UTF-8");
		parse.load(new ByteArrayInputStream(csv.getBytes("UTF-8")));

		assertEquals("bd_currtype", parse.getTablename());
		assertArrayEquals(new String[] { "pk_currtype", "name", "name2" }, parse.getMetainfo());
		assertEquals(2, parse.getDatalist().size());
		assertArrayEquals(new String[] { "1001", "人民币", "RMB, yuan" }, parse.getDatalist().get(0));
	}

	@Test(expected = BusinessException.class)
	public void dbmlParseRefusesAFileWithoutColumnLine() throws Exception {
		// A table name followed by a single one-word line is rejected with BusinessException.
		new DBMLParse("UTF-8").load(new ByteArrayInputStream("bd_currtype\npk_currtype\n".getBytes("UTF-8")));
	}
}
