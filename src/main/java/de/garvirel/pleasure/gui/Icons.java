/*
 * Central catalogue of image paths for the user interface: each constant is a relative path under
 * images/, grouped by folder (splash, toolbar, dialog, sets, adm and others), and two static
 * helpers derive a customer component's normal and mouse-over icon paths from its code. Nothing
 * here loads an image; the strings only name resources that other code resolves, so each must
 * match its file's path exactly, extension included.
 */
package de.garvirel.pleasure.gui;

import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;

/**
 * Holds only static final strings and static methods without side effects, so it keeps no state
 * and can be read from any thread.
 */
public class Icons
{
	/**
	 * SPLASH is a JPEG while the other splash files are PNG, so replacing a file with another
	 * format means changing the extension here too.
	 */
	public static final String SPLASH = "images/splash/classic.jpg";
	public static final String SPLASH_SEASON = "images/splash/season.png";
	public static final String SPLASH_LOGO = "images/splash-2010-logo.png";
	public static final String DASHBOARD_ICON = "images/dashboard/dashboard_icon.png"; 
	public static final String CUSTOMERVIEW_ICON = "images/dashboard/customerview_icon.png"; 
	/**
	 * PROJECT_CASH names images/project/cash_16.png, a different file from MAC_GIRO's
	 * images/toolbar/cash_16.png despite the shared file name.
	 */
	public static final String PROJECT_FOLDER = "images/project/folder.png";
	public static final String PROJECT = "images/project/playlist_16.png";
	public static final String PROJECT_HISTORY = "images/project/history_16.png";
	public static final String PROJECT_CASH = "images/project/cash_16.png";
	/**
	 * The document-type icons sit together in images/icon, and ICON_DEFAULT names the generic
	 * document picture next to the per-format ones.
	 */
	public static final String ICON_PDF = "images/icon/pdf.png";
	public static final String ICON_IMAGE = "images/icon/picture.png";
	public static final String ICON_WORD = "images/icon/word.png";
	public static final String ICON_EXCEL = "images/icon/excel.png";
	public static final String ICON_TXT = "images/icon/text.png";
	public static final String ICON_DEFAULT = "images/icon/document.png";
	public static final String FOCUS_PERSON_CLOSE_BOX = "images/component/focusperson_closebox.png";
	/**
	 * Toolbar icons are split between images/toolbar and images/toolbar2, and the folder is part
	 * of each path, so moving a file between them means editing its constant.
	 */
	public static final String TIMER = "images/toolbar/alarm_16.png";
	public static final String CHART = "images/toolbar/chart_area_16.png";
	public static final String TABLE = "images/toolbar/table_16.png";
	public static final String CONSOLE = "images/toolbar/console_16.png";
	/**
	 * PDF points to images/toolbar2/print.png, while PRINT points to the separate
	 * images/toolbar/print.png.
	 */
	public static final String PDF = "images/toolbar2/print.png";
	public static final String FREE = "images/procedure/free.png";
	public static final String STOP = "images/toolbar/stop.png";
	public static final String EU = "images/toolbar/eu.jpg";
	public static final String CAUTION = "images/toolbar/caution.png";
	public static final String OK = "images/toolbar2/ok.png";
	/**
	 * INSERT_RIGHT and POPUPMENU both name images/toolbar2/options.png, so replacing that one file
	 * changes both icons.
	 */
	public static final String INSERT_RIGHT = "images/toolbar2/options.png";
	public static final String ADD = "images/toolbar2/add.png";
	public static final String ADD_SELECT = "images/toolbar/add_select.png";
	public static final String DUPLICATE = "images/toolbar2/duplicate.png";
	public static final String EDIT = "images/toolbar/edit_16.png";
	public static final String CHECK = "images/toolbar/unused/check.gif";
	public static final String DELETE = "images/toolbar2/trash.png";
	public static final String DELETE_ALL = "images/toolbar/trashAll.png";
	public static final String PEN = "images/toolbar2/pen-mini.png";
	public static final String POPUPMENU = "images/toolbar2/options.png";
	/**
	 * MOVE_UP, MOVE_DOWN, LOAD and CHECK are GIF files, unlike most entries here, and their
	 * extension must stay .gif unless the files are converted.
	 */
	public static final String MOVE_UP = "images/toolbar/up.gif";
	public static final String MOVE_DOWN = "images/toolbar/down.gif";
	public static final String PRINT = "images/toolbar/print.png";
	public static final String FAX = "images/toolbar/fax.png";
	public static final String BOOK = "images/toolbar/book.png";
	public static final String MAC_GIRO = "images/toolbar/cash_16.png";
	public static final String SAVE = "images/toolbar/save_16.png";
	public static final String LOAD = "images/toolbar/folder_open.gif";
	public static final String EXPORT = "images/toolbar/export_16.png";
	public static final String OBJECT = "images/toolbar/object_16.png";
	public static final String BLOCKED = "images/toolbar2/blocked.png";
	/**
	 * Several names carry the same numeric suffix as their file, e.g. WARNING_16 gives
	 * warning_16.png. Where a constant has no suffix, the file may still have one, as with
	 * DIALOG_CAUTION giving warning_48.png.
	 */
	public static final String WARNING_16 = "images/toolbar/warning_16.png";
	public static final String DOCUMENT_16 = "images/toolbar/document_16.png";
	public static final String DOCUMENT_WARNING_16 = "images/toolbar/document_warning_16.png";
	/**
	 * CLOSE_OVER pairs with CLOSE through a camel-case "Over" file suffix, unlike the "-over" form
	 * that getMouseOverIconFor builds.
	 */
	public static final String CLOSE = "images/toolbar/close.png";
	public static final String CLOSE_OVER = "images/toolbar/closeOver.png";
	public static final String RELOAD = "images/toolbar2/reload.png";
	public static final String NOTE_FLAG = "images/toolbar2/flag.png";
	public static final String WEB = "images/toolbar/web_16.png";
	public static final String SEARCH = "images/toolbar2/search.png";
	public static final String SEARCH_BLACK = "images/toolbar/search2.png";
	public static final String INFO = "images/toolbar/info.png";
	public static final String LOCK_MINI = "images/toolbar2/lock-mini.png";
	public static final String LOCK = "images/toolbar2/lock.png";
	public static final String LOCK_OPEN = "images/toolbar2/lock-open.png";
	public static final String MONEY = "images/toolbar2/money.png";
	public static final String PHONE_32 = "images/toolbar/phone_32.png";
	public static final String CALCULATOR = "images/toolbar/calculator_16.png";
	public static final String VIEW_LIST = "images/toolbar2/list-condensed.png";
	public static final String VIEW_DETAIL = "images/toolbar2/list-details.png";
	/**
	 * The OK and FALSE status icons each come as a -16 and a -24 file, and each variant has its
	 * own constant.
	 */
	public static final String STATUS_PROGRESS = "images/status/progress.png";
	public static final String STATUS_FINISHED = "images/status/finished.png";
	public static final String STATUS_OK_16 = "images/status/ok-16.png";
	public static final String STATUS_OK_24 = "images/status/ok-24.png";
	public static final String STATUS_FALSE_16 = "images/status/false-16.png";
	public static final String STATUS_FALSE_24 = "images/status/false-24.png";
	public static final String ARCHIVE_FILTER = "images/status/archivefilter.png";
	public static final String ARROW_OPEN = "images/arrow/open.png";
	/**
	 * The account pointer files form a set of start, end and between pieces plus a separate
	 * connecting line.
	 */
	public static final String ACCOUNT_POINTER_START = "images/account/pointer-start.png";
	public static final String ACCOUNT_POINTER_END = "images/account/pointer-end.png";
	public static final String ACCOUNT_POINTER_BETWEEN = "images/account/pointer-between.png";
	public static final String ACCOUNT_LINE_BETWEEN = "images/account/line-between.png";
	/**
	 * Each circle icon has an Over twin in the same folder (ok/okOver, reload/reloadOver,
	 * close/closeOver, reply/replyOver). CIRCLE_CLOSE_OVERLAY names the separate close-overlay
	 * file, not a twin.
	 */
	public static final String CIRCLE_OK = "images/circle/ok.png";
	public static final String CIRCLE_OK_OVER = "images/circle/okOver.png";
	public static final String CIRCLE_RELOAD = "images/circle/reload.png";
	public static final String CIRCLE_RELOAD_OVER = "images/circle/reloadOver.png";
	public static final String CIRCLE_CLOSE = "images/circle/close.png";
	public static final String CIRCLE_CLOSE_OVER = "images/circle/closeOver.png";
	public static final String CIRCLE_REPLY = "images/circle/reply.png";
	public static final String CIRCLE_REPLY_OVER = "images/circle/replyOver.png";
	public static final String CIRCLE_CLOSE_OVERLAY = "images/circle/close-overlay.png";
	public static final String ASSISTENT_SERIALLETTER = "images/wizard/serienbrief.png";
	/**
	 * These share images/component with the paths getIconFor generates, so a component whose code
	 * matches a base name resolves to the same file, e.g. code "note" gives COMPONENT_NOTE's
	 * images/component/note.png.
	 */
	public static final String COMPONENT_CONTACT = "images/component/contact.png";
	public static final String COMPONENT_NOTE = "images/component/note.png";
	public static final String COMPONENT_TODO = "images/component/todo.png";
	public static final String COMPONENT_PROCEDURE = "images/component/procedure.png";
	/**
	 * COMPONENT_PROCEDURE_DELIVERY points to product.png, so the file name does not follow the
	 * constant name.
	 */
	public static final String COMPONENT_PROCEDURE_DELIVERY = "images/component/product.png";
	public static final String COMPONENT_SALES_VOLUME = "images/component/salesvolume.png";
	public static final String COMPONENT_NEWSLETTER = "images/component/newsletter.png";
	public static final String STANDARD_DOT = "images/standard-dot.png";
	/**
	 * Five priority levels, listed from lowest to highest, each a separate file in
	 * images/priority.
	 */
	public static final String PRIORITY_LOWEST = "images/priority/lowest.png";
	public static final String PRIORITY_LOW = "images/priority/low.png";
	public static final String PRIORITY_NORMAL = "images/priority/normal.png";
	public static final String PRIORITY_HIGH = "images/priority/high.png";
	public static final String PRIORITY_HIGHEST = "images/priority/highest.png";
	public static final String MESSAGES_ONLINE = "images/messages/online.png";
	public static final String MESSAGES_OFFLINE = "images/messages/offline.png";
	public static final String ARROW_COLUMN_BROWSE = "images/messages/offline.png";
	public static final String CURSOR_ZOOM_IN = "images/cursor/zoomin.png";
	public static final String POPUP_INDICATOR_MINI = "images/sets/popup-indicator-mini.png";
	/**
	 * The three set-operation icons (union, intersect, except) live in images/sets beside the
	 * set-type and source icons below.
	 */
	public static final String SET_UNION_SELECTED = "images/sets/union.png";
	public static final String SET_INTERSECT_SELECTED = "images/sets/intersect.png";
	public static final String SET_EXCEPT_SELECTED = "images/sets/except.png";
	public static final String SET_TYPE_INTELLIGENT = "images/sets/2012-intelligent-set.png";
	public static final String SET_TYPE_SEARCH = "images/sets/type_search.png";
	public static final String SET_TYPE_LOCKED = "images/sets/type_locked.png";
	public static final String SET_TYPE_PERSON = "images/sets/2012-person-set.png";
	public static final String SET_TYPE_COMPANY = "images/sets/2012-customer-set.png";
	public static final String SOURCE_FLAG = "images/sets/2012-flag.png";
	public static final String SOURCE_CALENDAR = "images/sets/2012-calendar.png";
	public static final String SOURCE_UNREAD = "images/sets/2012-unread.png";
	public static final String SOURCE_URGENT = "images/sets/2012-urgent.png";
	public static final String SOURCE_DELEGATED = "images/sets/2012-delegated.png";
	public static final String SOURCE_FINISHED = "images/sets/2012-finished.png";
	/**
	 * The catalog icons form a two-by-three grid: with or without children, crossed with default,
	 * customer (highlight files) and person (matchPerson files). The file names do not repeat the
	 * constant suffixes.
	 */
	public static final String CATALOG_HAS_CHILDREN_DEFAULT = "images/catalog/hasChildren.png";
	public static final String CATALOG_HAS_CHILDREN_CUSTOMER = "images/catalog/hasChildren-highlight.png";
	public static final String CATALOG_HAS_CHILDREN_PERSON = "images/catalog/hasChildren-matchPerson.png";
	public static final String CATALOG_DEFAULT = "images/catalog/default.png";
	public static final String CATALOG_DEFAULT_CUSTOMER = "images/catalog/highlight.png";
	public static final String CATALOG_DEFAULT_PERSON = "images/catalog/matchPerson.png";
	public static final String BACK = "images/toolbar2/back.png";
	public static final String NEXT = "images/toolbar2/next.png";
	/**
	 * Contact-channel icons all use the 12 suffix in their file names.
	 */
	public static final String CONTACT_EMAIL12 = "images/contact/email12.png";
	public static final String CONTACT_LETTER12 = "images/contact/letter12.png";
	public static final String CONTACT_FAX12 = "images/contact/fax12.png";
	/**
	 * Admin icons mix suffixed and plain files, e.g. ADM_STYLE gives sheet_32.png but ADM_USER
	 * gives user.png, so the constant name says nothing about the file.
	 */
	public static final String ADM_CATALOG = "images/adm/catalog.png";
	public static final String ADM_CUST_DELETE = "images/adm/del_cust.png";
	public static final String ADM_STYLE = "images/adm/sheet_32.png";
	public static final String ADM_PRINTER = "images/adm/printer.png";
	public static final String ADM_MWST = "images/adm/tax_32.png";
	public static final String ADM_CORPORATION = "images/adm/portfolio_32.png";
	public static final String ADM_SCRIPT = "images/adm/connect_32.png";
	public static final String ADM_USER = "images/adm/user.png";
	public static final String ADM_PRODUCT = "images/adm/products.png";
	public static final String ADM_GENERAL = "images/adm/adjust_32.png";
	public static final String ADM_DROPBOX = "images/adm/dropbox32.png";
	public static final String ADM_DROPBOX_BANNER = "images/adm/dropbox_banner.png";
	/**
	 * PLUS_OVER uses an underscore, plus_over.png. A component coded "plus" would make
	 * getMouseOverIconFor look for plus-over.png instead, which is not this file.
	 */
	public static final String PLUS = "images/component/plus.png";
	public static final String PLUS_OVER = "images/component/plus_over.png";
	public static final String APP_ICON = "images/AppIcon.png";
	public static final String APP_ICON_SMALL = "images/AppIcon-small.png";
	/**
	 * DIALOG_STOP_24 and DIALOG_DELETE_24 both name images/dialog/delete_24.png, so one file backs
	 * both constants.
	 */
	public static final String DIALOG_SOFTWAREUPDATE = "images/dialog/softwareupdate.png";
	public static final String DIALOG_CAUTION = "images/dialog/warning_48.png";
	public static final String DIALOG_CAUTION_24 = "images/dialog/warning_24.png";
	public static final String DIALOG_STOP = "images/dialog/delete_48.png";
	public static final String DIALOG_STOP_24 = "images/dialog/delete_24.png";
	public static final String DIALOG_OK_24 = "images/dialog/ok_24.png";
	public static final String DIALOG_IO = "images/dialog/hard_disk_48.png";
	public static final String DIALOG_LOCK = "images/dialog/lock_48.png";
	public static final String DIALOG_INVOICE = "images/dialog/invoice_48.png";
	public static final String DIALOG_INFO = "images/dialog/info.png";
	public static final String DIALOG_INFO_24 = "images/dialog/about_24.png";
	public static final String DIALOG_ADD_24 = "images/dialog/add_24.png";
	public static final String DIALOG_DELETE_24 = "images/dialog/delete_24.png";
	public static final String DIALOG_MODIFY_24 = "images/dialog/applications_24.png";
	public static final String DIALOG_ANNOUNCEMENT_24 = "images/dialog/announcement_24.png";
	public static final String DIALOG_CONSOLE_24 = "images/dialog/console_24.png";
	public static final String DIALOG_QUESTION = "images/dialog/question.png";
	public static final String DIALOG_PRINT = "images/dialog/print.png";
	public static final String DIALOG_PRINT_32 = "images/dialog/print_32.png";
	public static final String DIALOG_APP = "images/dialog/app.png";
	public static final String DIALOG_DB = "images/dialog/database_48.png";
	public static final String DIALOG_DB_32 = "images/dialog/database_32.png";
	public static final String DIALOG_DISCONNECT = "images/dialog/disconnect_48.png";
	public static final String DIALOG_WEB = "images/dialog/web_48.png";
	public static final String DIALOG_TRASH = "images/dialog/trash_48.png";
	/**
	 * The two position add-on icons are separate files for the cumulative and not-cumulative
	 * cases.
	 */
	public static final String POSITIONADDON_CUMULATIVE = "images/procedure/addon-iscumulative.png";
	public static final String POSITIONADDON_NOTCUMULATIVE = "images/procedure/addon-isnotcumulative.png";
	/**
	 * The six address-kind icons all sit in images/address with the _16 suffix, each under a file
	 * name unrelated to its constant.
	 */
	public static final String ADDRESS_MINI_MAIN = "images/address/home_16.png";
	public static final String ADDRESS_MINI_DELIVER = "images/address/shipping_16.png";
	public static final String ADDRESS_MINI_INVOICE = "images/address/portfolio_16.png";
	public static final String ADDRESS_MINI_CORRESPONDENCE = "images/address/mail_16.png";
	public static final String ADDRESS_MINI_MAILING = "images/address/announcement_16.png";
	public static final String ADDRESS_MINI_PRIVATE = "images/address/private_16.png";
	public static final String PRC_STATE_INVOICE = "images/procedure/invoice.png";
	/**
	 * NO_USER_ICON sits directly under images/, not in a subfolder.
	 */
	public static final String NO_USER_ICON = "images/nouserimage.png";
	
	public static final String EDITOR_INFO_WARNING = "images/editorinfo/warning_32.png";

	
	
	/**
	 * Builds the path from the component's code alone, e.g. code "note" gives
	 * images/component/note.png. Nothing checks that the file exists; a null item throws
	 * NullPointerException, and a null code yields the literal images/component/null.png.
	 */
	public static String getIconFor(CustomerComponent item)
	{
		return "images/component/"+ item.getCode() + ".png";
	}
	
	
	/**
	 * Inserts "-over" before the extension, e.g. code "note" gives images/component/note-over.png.
	 * Each component that needs a mouse-over icon must ship a file named this way beside its
	 * normal one.
	 */
	public static String getMouseOverIconFor(CustomerComponent item)
	{
		return "images/component/"+ item.getCode() + "-over.png";
	}
	
}// Icons
