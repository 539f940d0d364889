/*
 * Drives FinesActivity through its fines flows against StubBackends: adding documents and refusing
 * duplicates, searching and opening a fine with its dispute screens, paying a fine, removing a
 * document, and the support mail. setUp empties the shared app database, starts the stubs, stores
 * a config with fines, user API and pay-step entries, and registers the installation with the user
 * backend; tearDown closes the stubs. Screen state is read through helpers: destination reports
 * the navigation target only once its fragment is resumed, views collects shown views by id, and
 * waitUntil idles the main looper with sleeps until a condition holds or about ten seconds pass.
 */
package app.ray.smartdriver.fines

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.room.RoomDatabase
import app.core.AccountIdProvider
import app.core.AppContainer
import app.ray.smartdriver.StartApp
import app.ray.smartdriver.account.StubBackends
import app.ray.smartdriver.fines.FinesDataAdapter
import app.ray.smartdriver.fines.fragment.FinesListFragment
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.fines.view.FineListItemView
import app.ray.smartdriver.fines.view.ListItem
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.proxy.GoogleProxyPrefs
import app.ray.smartdriver.support.gui.WebActivity
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.UserApi
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ray.radardetector.R

/** The fines jobs from FinesActivity as the settings and main screens open it, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class FinesJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var stubs: StubBackends
    /**
     * A getter, so each use goes through the container's current storage instead of holding one
     * DAO.
     */
    private val dao get() = AppContainer.instance.pointStorage.finesDao

    @Before
    fun setUp() {
        // AppContainer (and its database) is built once per test JVM: start each job with no documents or fines
        val storage = AppContainer.instance.pointStorage
        // roomDatabase is a private field of the storage, read by reflection to reach the Room
        // database.
        val db = storage.javaClass.getDeclaredField("roomDatabase").apply { isAccessible = true }.get(storage) as RoomDatabase
        // Room refuses to clear tables on the main thread, so the clear runs on a separate thread
        // and is joined before the test goes on.
        thread { db.clearAllTables() }.join()
        // StubBackends already stores a config; the putString below writes the same key and
        // replaces it, so only the entries written here stay in effect.
        stubs = StubBackends(app)
        val base = "http://127.0.0.1:${stubs.server.port()}/"
        System.setProperty("stubs.url", base)
        // the payment server's success page as the "Успешная оплата" pay step
        GoogleProxyPrefs.Companion().fromContext(app).openEditor().putString("config", JSONObject()
            .put("fines_url", base + "fines/").put("api_users_url", base + "_ah/api/users/v1/")
            .put("fines_pay_steps", JSONObject().put(FinesPayActivity.paymentSuccessfulStep, "/done$").toString()).toString()).commit()
        GoogleProxy.getInstance().fetchAndActivate2(app) {}
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilt after the activation above so the user backend clients use this test's URLs.
        UserApi.initApi()
        // the installation as the user backend knows it after the app's start
        runBlocking { User.init(app, userId(), User.getDeviceId(app)) }
    }

    @After
    fun tearDown() {
        // close restores stdout, stops the server, removes the stored config and activates the
        // defaults again.
        stubs.close()
        System.clearProperty("stubs.url")
        // Rebuilt after close, so the clients again use the default config and not the stopped
        // stub.
        UserApi.initApi()
    }

    @Test
    fun addAVehicleAndADriverLicence() {
        // no documents yet: settings open the vehicle form
        val activity = open(Intent(app, FinesActivity::class.java).putExtra("from", "Настройки"))
        // With an empty database the settings entry goes straight to the add-vehicle form.
        assertEquals(R.id.finesAddVehicleFragment, destination(activity))
        fillVehicle(activity, "7700123456", "А123ВС", "77")
        activity.findViewById<View>(R.id.btnCheck).performClick()
        waitUntil("the new vehicle's fine list") { destination(activity) == R.id.finesListFragment }
        val vehicle = dao.allVehicles.single()
        // The Cyrillic plate is stored exactly as typed, split into certificate, plate and region.
        assertEquals(listOf("7700123456", "А123ВС", "77"), listOf(vehicle.sts, vehicle.plateMain, vehicle.plateRegion))

        // back to the documents, then the driver's add link (second title row)
        activity.onBackPressedDispatcher.onBackPressed()
        // Both title rows (vehicle and driver) must be shown before the second add link is used.
        waitUntil("documents") { destination(activity) == R.id.finesDocumentsFragment && views(activity, R.id.tvAddFineDoc).size == 2 }
        views(activity, R.id.tvAddFineDoc)[1].performClick()
        waitUntil("driver form") { destination(activity) == R.id.finesAddDriverFragment }
        activity.findViewById<EditText>(R.id.driverLicense).setText("7712345678")
        activity.findViewById<View>(R.id.btnCheck).performClick()
        waitUntil("the driver's fine list") { destination(activity) == R.id.finesListFragment }
        // single also shows that only one driver exists after the add.
        assertEquals("7712345678", dao.allDrivers.single().license)
        // Each poll signs in again and reads the backend's list, so documents that reach the
        // server after the fine list opens still pass.
        waitUntil("both documents on the server") { serverDocuments().containsAll(listOf("7700123456", "7712345678")) }

        // the same licence again: the form's error, nothing added
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("documents") { destination(activity) == R.id.finesDocumentsFragment && views(activity, R.id.tvAddFineDoc).size == 2 }
        views(activity, R.id.tvAddFineDoc)[1].performClick()
        waitUntil("driver form") { destination(activity) == R.id.finesAddDriverFragment }
        activity.findViewById<EditText>(R.id.driverLicense).setText("7712345678")
        activity.findViewById<View>(R.id.btnCheck).performClick()
        // A single idle is enough here because the duplicate is caught in the form, with no server
        // call.
        idle()
        assertEquals(activity.getString(R.string.ChangeDocExistDriver), activity.findViewById<TextInputLayout>(R.id.tilLicense).error)
        // The form stays on screen, so no driver was added and the destination is unchanged.
        assertEquals(R.id.finesAddDriverFragment, destination(activity))

        // a vehicle with the same certificate, then with another certificate but the same plate
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("documents") { destination(activity) == R.id.finesDocumentsFragment && views(activity, R.id.tvAddFineDoc).size == 2 }
        views(activity, R.id.tvAddFineDoc)[0].performClick()
        waitUntil("vehicle form") { destination(activity) == R.id.finesAddVehicleFragment }
        fillVehicle(activity, "7700123456", "В456ОР", "99")
        // The certificate error appears as soon as fillVehicle idles after typing, before any tap
        // on the button.
        assertEquals(activity.getString(R.string.ChangeDocExistSts), activity.findViewById<TextInputLayout>(R.id.tilSts).error)
        // A new certificate with the first vehicle's plate and region triggers the plate problem
        // view instead.
        fillVehicle(activity, "7700654321", "А123ВС", "77")
        assertEquals(activity.getString(R.string.ChangeDocExistPlate), activity.findViewById<TextView>(R.id.tvCarNumberProblem).text.toString())
        assertTrue(activity.findViewById<View>(R.id.carNumberMistakeView).isShown)
        activity.findViewById<View>(R.id.btnCheck).performClick()
        idle()
        assertEquals(R.id.finesAddVehicleFragment, destination(activity))
        // The tap on check is refused, so the database still holds only the first vehicle.
        assertEquals(1, dao.allVehicles.size)
    }

    @Test
    fun searchListsTheServersFinesAndOpensOne() {
        dao.insertVehicle(Vehicle(plateMain = "А123ВС", plateRegion = "77", sts = "7700123456", name = "Car"))
        val activity = open(Intent(app, FinesActivity::class.java).putExtra("from", "Главный экран"))
        // The main-screen entry opens the documents list; waiting for the vehicle row makes sure
        // it is drawn.
        waitUntil("documents") { views(activity, R.id.docAutoMain).isNotEmpty() }
        views(activity, R.id.docAutoMain)[0].performClick()
        val list = fineList(activity)
        // The first unpaid fine that has a photo is chosen, so the photo count can be checked in
        // its details; first throws if there is none.
        val item = (0 until list.expandableListAdapter.getChildrenCount(0))
            .map { list.expandableListAdapter.getChild(0, it) as ListItem }.first { it.fine!!.havePhoto }
        val fine = item.fine!!
        val texts = StartApp.visibleTexts(activity.window.decorView)
        println(texts.joinToString("\n"))
        // A shown text must end with half the fine's amount formatted with no decimals, so an
        // amount of 500 must show "250".
        assertTrue(texts.any { it.endsWith(activity.getString(R.string.my_fines_currency_format, "%.0f".format(fine.amount / 2))) })
        assertTrue(texts.any { it.contains(activity.getString(R.string.FinesDetailActivityDiscountDate, "")) })
        // each unpaid fine shown has its pay button, labelled
        val pay = views(activity, R.id.pay).map { (it as TextView).text.toString() }
        assertTrue(pay.isNotEmpty())
        // There must be one pay label per amount row, and each must read fines_listPay.
        assertEquals(List(views(activity, R.id.amount).size) { activity.getString(R.string.fines_listPay) }, pay)

        // details: amount, decree number, photos
        clickChild(list, 0, fine)
        waitUntil("details") { destination(activity) == R.id.finesDetailsFragment }
        val details = StartApp.visibleTexts(activity.window.decorView)
        println(details.joinToString("\n"))
        assertTrue(details.any { it.endsWith(fine.uin) })
        assertTrue(details.any { it.endsWith("ЦАФАП ГИБДД ГУ МВД России по г. Москве") })
        // The details must show two photos for this fine.
        assertEquals(2, activity.findViewById<ViewGroup>(R.id.layoutPhoto).childCount)
        // the article's name from the catalogue, not its number
        val name = FinesDataAdapter.getName(FineListItemView.normalizeKoAP(fine.koap, fine.uin, activity))
        assertEquals(name!!, activity.findViewById<TextView>(R.id.tvFineInfo).text.toString())

        // dispute, where the fine comes from, how to appeal
        activity.findViewById<View>(R.id.disputeButton).performClick()
        waitUntil("dispute") { destination(activity) == R.id.fineDisputeFragment }
        activity.findViewById<View>(R.id.explanationButton).performClick()
        waitUntil("explanation") { destination(activity) == R.id.fineExplanationFragment }
        assertTrue(activity.findViewById<TextView>(R.id.gisDescription).text.isNotBlank())
        activity.findViewById<View>(R.id.appealButton).performClick()
        // nextStartedActivity takes the intent the appeal button recorded; Robolectric records it
        // without opening the web screen.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("fines/static/how_to_appeal.html"))
    }

    @Test
    fun aPaidFineMovesToHistory() {
        val vid = dao.insertVehicle(Vehicle(plateMain = "А123ВС", plateRegion = "77", sts = "7700123456", name = "Car"))
        // as the main screen opens a vehicle's fines (premium for a fines check)
        val data = Bundle().apply { putString("doc_type", "2"); putString("doc_id", "7700123456") }
        // The entry intent is kept, and each open gets a copy, so both activities start from the
        // same extras.
        val entry = Intent(app, FinesActivity::class.java).putExtra("from", "Премиум за проверку штрафов").putExtra("data", data)
        val activity = open(Intent(entry))
        val list = fineList(activity)
        // Child 0 of the unpaid group is the fine that is paid here.
        val fine = (list.expandableListAdapter.getChild(0, 0) as ListItem).fine!!
        clickChild(list, 0, fine)
        waitUntil("details") { destination(activity) == R.id.finesDetailsFragment }
        activity.findViewById<View>(R.id.payButton).performClick()

        // The pay screen is not launched by Robolectric, so it is built below from the recorded
        // intent.
        val payIntent = shadowOf(activity).nextStartedActivity
        assertEquals(FinesPayActivity::class.java.name, payIntent.component!!.className)
        val pay = Robolectric.buildActivity(FinesPayActivity::class.java, payIntent).setup().get()
        val web = pay.findViewById<WebView>(R.id.webView)
        assertEquals(fine.paymentUrl, shadowOf(web).lastLoadedUrl)
        // the user pays on the page: its link leads to the success page, which the web view then finishes
        val done = fine.paymentUrl + "/done"
        // Robolectric's WebView loads nothing, so the success page is fetched directly to check
        // that it names the success step.
        val page = OkHttpClient().newCall(Request.Builder().url(done).build()).execute().body!!.string()
        assertTrue(page.contains(FinesPayActivity.paymentSuccessfulStep))
        // Finishing a page whose URL ends in "/done" matches the configured success pattern, which
        // should mark the fine InProcess in the database.
        shadowOf(web).webViewClient.onPageFinished(web, done)
        assertEquals(PaymentStatus.InProcess, dao.getFine(fine.id)!!.paymentStatus)
        pay.finish()

        // opened again: the fine is no longer unpaid, its payment is in the history
        val again = open(Intent(entry))
        val list2 = fineList(again)
        val adapter = list2.expandableListAdapter
        assertFalse((0 until adapter.getChildrenCount(0)).any { (adapter.getChild(0, it) as ListItem).fine!!.uin == fine.uin })
        // Group 2 holds the payment history; clicking its header expands it.
        list2.performItemClick(null, list2.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2)
        // The history must hold exactly the one payment made above.
        waitUntil("payment history") { adapter.getChildrenCount(2) == 1 }
        assertEquals(fine.uin, (adapter.getChild(2, 0) as ListItem).payment!!.uin)
        // the payment opens its details
        list2.performItemClick(null, list2.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0)
        waitUntil("payment details") { destination(again) == R.id.finesDetailsFragment }
        // The vehicle keeps its first id, so the flow did not recreate it.
        assertEquals(vid, dao.getVehicleBySts("7700123456")!!.uid)
    }

    @Test
    fun removeADocument() {
        val vehicle = Vehicle(plateMain = "А123ВС", plateRegion = "77", sts = "7700123456", name = "Car")
        dao.insertVehicle(vehicle)
        dao.insertDriver(Driver(license = "7712345678"))
        // Both documents are registered with the backend directly, so after the removal its list
        // should hold only the licence.
        runBlocking {
            User.setDocument(app, userId(), User.getDeviceId(app), "7700123456", "Car", "А123ВС77")
            User.setDocument(app, userId(), User.getDeviceId(app), "7712345678", "", "")
        }
        val activity = open(Intent(app, FinesActivity::class.java).putExtra("from", "Настройки"))
        waitUntil("documents") { views(activity, R.id.menuDocDel).size == 2 }
        // The first delete menu is the vehicle's row, as the checks after it show.
        views(activity, R.id.menuDocDel)[0].performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button confirms the removal.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("vehicle row gone") { views(activity, R.id.docAutoMain).isEmpty() && views(activity, R.id.docDriverMain).size == 1 }
        assertTrue(dao.allVehicles.isEmpty())
        // Equality and not containment: the vehicle must be gone from the server and the licence
        // must stay.
        waitUntil("server without the vehicle") { serverDocuments() == listOf("7712345678") }
    }

    @Test
    fun theSupportButtonAndAQuestionEachOpenTheSupportMailOnce() {
        dao.insertVehicle(Vehicle(plateMain = "А123ВС", plateRegion = "77", sts = "7700123456", name = "Car"))
        val activity = open(Intent(app, FinesActivity::class.java).putExtra("from", "Главный экран"))
        waitUntil("documents") { views(activity, R.id.docAutoMain).isNotEmpty() }
        activity.findViewById<View>(R.id.supportButton).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // nextStartedActivity takes each recorded intent, so a null here means the button started
        // only one chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
        // the fine list's support button, then its question why the fine (the first leads on to more questions)
        views(activity, R.id.docAutoMain)[0].performClick()
        fineList(activity)
        activity.findViewById<View>(R.id.fab).performClick()
        waitUntil("questions") { destination(activity) == R.id.finesQuestionsFragment && views(activity, R.id.layoutQuestion).isNotEmpty() }
        // Index 1 is the question that opens the mail; index 0 opens further questions.
        views(activity, R.id.layoutQuestion)[1].performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // ---- helpers ----

    private fun open(intent: Intent): FinesActivity =
        Robolectric.buildActivity(FinesActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Three rounds of idling with 50 ms sleeps give background work time to post results and the
     * looper time to run them.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(100) {
            // The condition is checked before idling, so one that already holds returns at once.
            // After 100 failed checks, about 10 s with the sleeps, the AssertionError names what
            // was awaited.
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The destination shown: its fragment is on screen (navigation commits fragments later). */
    private fun destination(activity: FinesActivity): Int? {
        val host = navHost(activity)
        val top = host.childFragmentManager.fragments.lastOrNull()
        // The id is returned only when the top child fragment is resumed and of the destination's
        // class. Right after a navigate, the controller already reports the new id while the old
        // fragment is still on top, so this gives null. A destination that is not a fragment gives
        // a null class name and so also null.
        return host.navController.currentDestination?.id.takeIf { top != null && top.isResumed && top.javaClass.name ==
            (host.navController.currentDestination as? androidx.navigation.fragment.FragmentNavigator.Destination)?.className }
    }

    private fun navHost(activity: FinesActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as androidx.navigation.fragment.NavHostFragment

    private fun views(activity: FinesActivity, id: Int): List<View> {
        val found = ArrayList<View>()
        fun walk(v: View) {
            // A hidden view ends the walk of its whole subtree, so views inside hidden parents are
            // never collected.
            if (!v.isShown) return
            if (v.id == id) found += v
            // The walk is depth first in child order, and the tests' [0] and [1] indexes rely on
            // that order.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    private fun fillVehicle(activity: FinesActivity, sts: String, plate: String, region: String) {
        // Each field is focused before its text is set, as a user would do, and the idle after the
        // third lets the form's checks run.
        activity.findViewById<EditText>(R.id.certificateID).apply { requestFocus(); setText(sts) }
        activity.findViewById<EditText>(R.id.carID).apply { requestFocus(); setText(plate) }
        activity.findViewById<EditText>(R.id.regionID).apply { requestFocus(); setText(region) }
        idle()
    }

    /** The fine list once its search has ended, with the unpaid group opened. */
    private fun fineList(activity: FinesActivity): ExpandableListView {
        waitUntil("fine list") { destination(activity) == R.id.finesListFragment }
        // The search counts as ended when the list fragment's finesLoading reports isCompleted; a
        // missing fragment or model keeps the wait going.
        waitUntil("search") { navHost(activity).childFragmentManager.fragments.filterIsInstance<FinesListFragment>().firstOrNull()?.model?.finesLoading?.isCompleted == true }
        val list = activity.findViewById<ExpandableListView>(R.id.expandableList)
        waitUntil("fines shown") { list.isShown }
        // Clicking the header of group 0, the unpaid fines, expands it.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0)
        waitUntil("unpaid fines") { list.expandableListAdapter.getChildrenCount(0) > 0 }
        idle()
        return list
    }

    private fun clickChild(list: ExpandableListView, group: Int, fine: app.ray.smartdriver.fines.model.Fine) {
        // The child is found by fine id; first throws if the fine is not in that group.
        val child = (0 until list.expandableListAdapter.getChildrenCount(group))
            .first { (list.expandableListAdapter.getChild(group, it) as ListItem).fine?.id == fine.id }
        // The packed child position is turned into a flat list position for the click, with the
        // child index as its id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child.toLong())
        idle()
    }

    /**
     * The same account id is used for the backend calls in setUp, removeADocument and
     * serverDocuments.
     */
    private fun userId() = AccountIdProvider.getAccountId(app, AppContainer.instance.account)

    /** The numbers of the documents the user backend keeps for this user (read through an account sign-in). */
    private fun serverDocuments(): List<String> {
        val email = "fines@example.com"
        // The login request makes the stub print a confirmation code for this email, which the
        // next line reads.
        post("account/login", JSONObject().put("user_id", userId()).put("email", email))
        // lastCode takes the newest code printed, so each poll of waitUntil confirms with the code
        // from its own login.
        val answer = post("account/confirm", JSONObject().put("user_id", userId()).put("code", stubs.lastCode(email)))
        val docs = answer.getJSONArray("documents")
        // Only each document's "number" is kept, in the order the server returns them.
        return (0 until docs.length()).map { docs.getJSONObject(it).getString("number") }
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder().url("http://127.0.0.1:${stubs.server.port()}/$path")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // Runs synchronously and parses the body as a JSON object, so a body that is not JSON
        // throws and fails the test.
        return JSONObject(OkHttpClient().newCall(request).execute().body!!.string())
    }
}
