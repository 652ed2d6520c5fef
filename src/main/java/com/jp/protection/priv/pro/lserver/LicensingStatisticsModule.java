package com.jp.protection.priv.pro.lserver;

import au.com.bytecode.opencsv.CSVReader;

import com.jp.protection.priv.pro.lserver.mx.LicenseStatistics;
import com.jp.protection.priv.pro.lserver.mx.LicenseStatistics.LicenseStatisticsType;
import com.jp.protection.priv.pro.lserver.mx.LicenseStatisticsImpl;
import com.jp.protection.priv.pro.lserver.mx.Statistics.DownloadableStatisticsDescriptorImpl;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean.DownloadableStatisticsDescriptor;
import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;
import com.jp.protection.pub.pro.ls.LicenseStorageListener;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.CalendarUtil;
import dev.util.StringUtils;
import dev.util.rule.GroupRule;
import dev.util.rule.Rule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

public class LicensingStatisticsModule extends LicenseServerModule 
implements SessionManagerListener, LicenseStorageListener {

public static final String ID;

protected String fileName;

protected String licenseStatisticsFileName;

protected DownloadableStatisticsDescriptor[] 
	downloadableStatisticsDescriptors;

protected Date startTime = new Date();

static final HashMap<Integer, String> licensingServiceResultNames;

public String getLicenseStatisticsFileName() {
	return licenseStatisticsFileName;}

public void setLicenseStatisticsFileName(String licenseStatisticsFileName) {
	this.licenseStatisticsFileName = licenseStatisticsFileName;}

public void setFileName(String fileName) {
	this.fileName = fileName;}

@Override
public boolean init(LicenseServer server, Map settings) {
	boolean result = super.init(server, settings);
	if (result) {
		installRules(server);
		loadRequestStatistics();
		if (!requestStatisticsLoaded) {
			loadRequestLog();
			requestStatisticsLoaded = true;}
		loadLicenseStatistics();
		this.server.getLicenseSessionManager().addSessionManagerListener(this);
		this.server.getLicenseStorageModule().getLicenseStorage()
			.addLicenseStorageListener(this);}
	return result;}

private void installRules(LicenseServer server) {
	server.getLicenseServerRules().setPostProcessRule(
		2,
		new GroupRule(
			Arrays.asList(new Rule[]{
				server.getLicenseServerRules().getPostProcessRule(
					2),
				new LookupStatisticsRule()})));
		
	server.getLicenseServerRules().setPreProcessRule(
		5,
		new GroupRule(
			Arrays.asList(new Rule[]{
				server.getLicenseServerRules().getPreProcessRule(
					5),
				new GcStatisticsRule()})));

	server.getLicenseServerRules().setPreProcessRule(
		1,
		new GroupRule(
			Arrays.asList(new Rule[]{
				server.getLicenseServerRules().getPreProcessRule(
					1),
				new RequestStatisticsRule()})));

	server.getLicenseServerRules().setPostProcessRule(
		3,
		new GroupRule(
			Arrays.asList(new Rule[]{
				server.getLicenseServerRules().getPostProcessRule(
					3),
				new ReleaseStatisticsRule()})));
	
	this.downloadableStatisticsDescriptors =
		new DownloadableStatisticsDescriptor[]{
			new DownloadableStatisticsDescriptorImpl(
				strings[38],
				strings[48],
				strings[54],
    			strings[55]),
			new DownloadableStatisticsDescriptorImpl(
				strings[37],
				strings[45],
				strings[43],
    			strings[57]),
			new DownloadableStatisticsDescriptorImpl(
				strings[36],
				strings[50],
				strings[51],
    			strings[52]),
			new DownloadableStatisticsDescriptorImpl(
				strings[34],
				strings[46],
				strings[59],
    			strings[60]),
			new DownloadableStatisticsDescriptorImpl(
				strings[35],
				strings[47],
				strings[44],
    			strings[56]),
			new DownloadableStatisticsDescriptorImpl(
				strings[39],
				strings[49],
				strings[58],
    			strings[53])};}

@Override
public void preRelease() {
	saveLicenseStatistics(false);
	super.preRelease();}

@Override
public void release() {
	super.release();}

public void log(String message) {
	server.getLogger(strings[35]).info(message);}

public static LicensingStatisticsModule getLicensingStatisticsModule(
		LicenseServer server) {
	return (LicensingStatisticsModule)server.getModule(ID);}

public Date getStartTime() {
	return startTime;}

protected List<RequestLogEntry> loadRequestLog() {
	List<RequestLogEntry> result = Collections
		.synchronizedList(new ArrayList<RequestLogEntry>());

	try {
		File reqloc = new File(fileName); 
		if (reqloc.canRead()) {
			try {
				CSVReader reader = new CSVReader(new FileReader(fileName));
				String[] line;
				
				while ((line = reader.readNext()) != null) {
					RequestLogEntry rle = new RequestLogEntry();
					if (rle.fromValues(line)) {
						result.add(rle);
						if (startTime.after(rle.date)) {
							startTime = rle.date;}
						countRequestOutcome(rle);}}
				updateMaxSessionCounts(result);}
			catch (Exception e) {
				server.getLogger().error(e);}}}
	catch (Exception e) {
		server.getLogger().error(e);}
	return result;}

protected void countRequestOutcome(RequestLogEntry rle) {
	if (!requestStatisticsLoaded) {
		if (rle.domain.equals(strings[7]) || 
				rle.domain.equals(strings[17])) {
			switch (rle.result) {
				case 1:
					incRequestsSucceededCount(rle.date);
					break;
				case 2:
					incRequestsFailedCount(rle.date);
					break;
				case 3:
					incErrorsCount(rle.date);}}}}

protected void updateMaxSessionCounts(List<RequestLogEntry> reqlog) {
	for (int i = 0; i < reqlog.size(); i++) {
		RequestLogEntry rle1 = reqlog.get(i);
		if ((rle1.result == 1 ||
				 rle1.result == 5) &&
				rle1.domain.equals(strings[8])) {
			int cnt = 1;
			for (RequestLogEntry rle2 : reqlog) {
				if (rle2 != rle1) {
					if ((rle2.result == 1 || 
								rle2.result == 5) &&
							rle2.domain.equals(strings[8])) {
						if (overlaps(rle1, rle2)) {
							cnt += 1;}}}}
			Calendar d = Calendar.getInstance();
			d.setTime(rle1.date);
			updateMaxLicenseSessionCount(cnt, d);}}}

protected boolean isDifferentLicense(RequestLogEntry rle1, RequestLogEntry rle2) {
	return !StringUtils.equals(rle1.licenseNumber, rle2.licenseNumber);}

protected boolean isDifferentClient(RequestLogEntry rle1, RequestLogEntry rle2) {
	return
		!StringUtils.equals(rle1.clientAddress, rle2.clientAddress) || 
		!StringUtils.equals(rle1.clientHost, rle2.clientHost) || 
		!StringUtils.equals(rle1.clientUser, rle2.clientUser);}

// true if the time spans [date - duration, date] of both entries intersect
protected boolean overlaps(RequestLogEntry rle1, RequestLogEntry rle2) {
	long t11 = rle1.date.getTime() - rle1.duration;
	long t12 = rle1.date.getTime();

	long t21 = rle2.date.getTime() - rle2.duration;
	long t22 = rle2.date.getTime();

	return
		((t11 <= t21 && t21 <= t12) ||
		 (t11 <= t22 && t22 <= t12) ||
		 (t21 <= t11 && t11 <= t22) ||
		 (t21 <= t12 && t12 <= t22));}
		
protected void recordLicenseResult(
		String domain, LicenseData license, Map attributes, 
		LicensingServiceResult result, String ipaddress) {
	RequestLogEntry rle = new RequestLogEntry(
		domain, license, attributes, result.getResult(), ipaddress);
	log(rle.toCSVString(true));
	if (result.getResult() == 2) {
		String key = license.getLicenseNumber();
		switch (result.getErrorCode()) {
			case LICENSE_ADD_ERROR_COPIES:
				{
				LicenseStatisticsImpl stat = 
					getLicenseUtilizationStatistics(key);
				stat.setOverflow(stat.getRangeEnd()+1);
				stat.setMax(stat.getRangeEnd());
				stat.setDate(new Date());
				setNeedSaveLicenseStatistics(true);
				notifyLicenseStatisticsChanged(key);
				}
				break;
			case LICENSE_ADD_ERROR_USAGE:
				{
				LicenseStatisticsImpl stat = 
					getLicenseUsageStatistics(key);
				stat.setOverflow(stat.getRangeEnd()+1);
				stat.setMax(stat.getRangeEnd());
				stat.setDate(new Date());
				setNeedSaveLicenseStatistics(true);
				notifyLicenseStatisticsChanged(key);
				}
				break;
			case LICENSE_ADD_ERROR_MEMORY:
				{
				LicenseStatisticsImpl stat = 
					getLicenseMemoryStatistics(key);
				long qty = 1;
				String sqty = (String)attributes.get(strings[0]);
				if (!(sqty == null || sqty.equals(""))) {
					qty = Long.parseLong(sqty);}
				stat.setOverflow(stat.getRangeEnd() + qty);
				stat.setMax(stat.getRangeEnd());
				stat.setDate(new Date());
				setNeedSaveLicenseStatistics(true);
				notifyLicenseStatisticsChanged(key);
				}
				break;
			case LICENSE_ADD_ERROR_CPU:
				{
				LicenseStatisticsImpl stat = 
					getLicenseCPUStatistics(key);
				int qty = 1;
				String sqty = (String)attributes.get(strings[1]);
				if (!(sqty == null || sqty.equals(""))) {
					qty = Integer.parseInt(sqty);}
				stat.setOverflow(stat.getRangeEnd() + qty);
				stat.setMax(stat.getRangeEnd());
				stat.setDate(new Date());
				setNeedSaveLicenseStatistics(true);
				notifyLicenseStatisticsChanged(key);}}}}

public static String getLicensingServiceResultName(int code) {
	String result = licensingServiceResultNames.get(code);
	return result != null ? result : 
		strings[40];}


public DownloadableStatisticsDescriptor[] getDownloadableStatisticsDescriptors() {
	return downloadableStatisticsDescriptors;}

public byte[] downloadStatistics(int scope, String id) {
	byte[] document = null;
	if (id.equals(strings[38])) {
		document = buildRequestCsv(scope);}
	else if (id.equals(strings[37])) {
		document = buildUsageReport(scope, 1);}
	else if (id.equals(strings[36])) {
		document = buildUsageReport(scope, 2);}
	else if (id.equals(strings[35])) {
		document =  buildRequestCsvDetailed(scope);}
	else if (id.equals(strings[34])) {
		document =  exportLicenseStatisticsCsv();}
	else if (id.equals(strings[39])) {
		document =  exportRequestStatisticsCsv();}
	return document;}

protected Date getScopeStartDate(int scope) {
	Date sinceDate = null;
	if (scope == Integer.MAX_VALUE) {
		sinceDate = new Date(0);}
	else {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, scope);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 1);
		sinceDate = cal.getTime();}
	return sinceDate;}

private byte[] buildRequestCsv(int scope) {
	byte[] result = null;
	List<RequestLogEntry> rl = filterSince(scope, loadRequestLog());
	if (rl.size() > 0) {
		StringBuffer sb = new StringBuffer();
		sb.append(RequestLogEntry.getCSVHeader(false));
		sb.append("\n");
		for (RequestLogEntry rle : rl) {
			if ((rle.result == 1 ||
					 rle.result == 5) &&
					rle.domain.equals(strings[8])) {
				sb.append(rle.toCSVString(false));
				sb.append("\n");}}
		result = sb.toString().getBytes();}
	return result;}


private byte[] buildRequestCsvDetailed(int scope) {
	byte[] result = null;
	List<RequestLogEntry> rl = filterSince(scope, loadRequestLog());
	if (rl.size() > 0) {
		StringBuffer sb = new StringBuffer();
		sb.append(RequestLogEntry.getCSVHeader(true));
		sb.append("\n");
		for (RequestLogEntry rle : rl) {
			sb.append(rle.toCSVString(true));
			sb.append("\n");
			result = sb.toString().getBytes();}}
	return result;}

private byte[] exportLicenseStatisticsCsv() {
	return buildLicenseStatisticsCsv(true, true).getBytes();}

private byte[] exportRequestStatisticsCsv() {
	return buildRequestStatisticsCsv(true).getBytes();}

private List<RequestLogEntry> filterSince(int days, List<RequestLogEntry> rl0) {
	List<RequestLogEntry> rl = new ArrayList<RequestLogEntry>(rl0);
	Date sinceDate = getScopeStartDate(days);
	List<RequestLogEntry> result = new ArrayList<RequestLogEntry>();
	for (RequestLogEntry rle : rl) {
		if (rle.date.after(sinceDate)) {
			result.add(rle);}}
	return result;}

private List<String> distinctLicenseNumbers(List<RequestLogEntry> rl) {
	Set<String> licenseNumber = new HashSet<String>();
	for (RequestLogEntry rle : rl) {
		if (rle.licenseNumber != null) {
			licenseNumber.add(rle.licenseNumber);}}
	ArrayList<String> lnlist = new ArrayList<String>(licenseNumber);
	Collections.sort(lnlist);
	return lnlist;}

private Set<Long> distinctUserHashes(List<RequestLogEntry> rl) {
	Set<Long> userHash = new HashSet<Long>();
	for (RequestLogEntry rle : rl) {
		userHash.add(rle.getUserHashCode());}
	return userHash;}

private List<Calendar> distinctDays(List<RequestLogEntry> rl) {
	Set<Calendar> dl = new HashSet<Calendar>();
	for (RequestLogEntry rle : rl) {
		Calendar logdate = Calendar.getInstance();
		logdate.clear();
		Calendar from = Calendar.getInstance();
		from.setTime(rle.date);
		logdate.set(Calendar.DAY_OF_MONTH, from.get(Calendar.DAY_OF_MONTH));
		logdate.set(Calendar.MONTH, from.get(Calendar.MONTH));
		logdate.set(Calendar.YEAR, from.get(Calendar.YEAR));
		dl.add(logdate);}	
	ArrayList<Calendar> ls = new ArrayList<Calendar>(dl);
	Collections.sort(ls);
	return ls;}

// counts, per day and license, the users having at least one matching request
private byte[] buildUsageReport(int days, int lt) {
	StringBuffer sb = new StringBuffer();
	boolean hasLogRecords = false;
	sb.append(buildUsageReportHeader());
	sb.append("\n");
	List<RequestLogEntry> rl = filterSince(days, loadRequestLog());
	List<Calendar> dlist = distinctDays(rl);
	List<String> lnlist = distinctLicenseNumbers(rl);
	for (Calendar logdate : dlist) {
		for (String ln : lnlist) {
			int count = 0;
			RequestLogEntry crle = null;
			for (long uhc : distinctUserHashes(rl)) {
				for (RequestLogEntry rle : rl) {
					if (rle.domain.equals(strings[7]) &&
							rle.result == lt && rle.licenseNumber.equals(ln)) {
						int d = CalendarUtil.getDaysDifferenceInt(rle.date, logdate.getTime());
						if (d == 0 && rle.getUserHashCode() == uhc) {
							crle = rle;
							count += 1;
							break;}}}}
			if (count > 0) {
				hasLogRecords = true;
				sb.append(buildUsageReportRow(crle, count));
				sb.append("\n");}}}
	return hasLogRecords ? sb.toString().getBytes() : null;}

private String buildUsageReportHeader() {
	StringBuffer sb = new StringBuffer();
	String f = ",";
	sb.append(StringUtils.quote(strings[4]));
	sb.append(f);
	sb.append(StringUtils.quote(strings[13]));
	sb.append(f);
	sb.append(StringUtils.quote(strings[11]));
	sb.append(f);
	sb.append(StringUtils.quote(strings[10]));
	sb.append(f);
	sb.append(StringUtils.quote(strings[14]));
	sb.append(f);
	sb.append(StringUtils.quote(strings[12]));
	return sb.toString();}

private String buildUsageReportRow(RequestLogEntry rle, int count) {
	String f = ",";
	StringBuffer sb = new StringBuffer();
	sb.append(CalendarUtil.formatDate(rle.date));
	sb.append(f);
	sb.append(StringUtils.quote(rle.licenseNumber));
	sb.append(f);
	sb.append(StringUtils.quote(rle.licenseeName));
	sb.append(f);
	sb.append(StringUtils.quote(rle.licenseeCompany != null ? rle.licenseeCompany : ""));
	sb.append(f);
	sb.append(StringUtils.quote(rle.userName + "@" + rle.userHost));
	sb.append(f);
	sb.append(count);
	return sb.toString();}

// request statistics

protected static String toDateKey(Date date) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(date);
	return formatDateKey(cal);}

protected static String formatDateKey(Calendar cal) {
	return dateKeyFormat.format(cal.getTime());}

protected static Date parseDateKey(String dkey) {
	try {
		Date date = dateKeyFormat.parse(dkey);
		date.setHours(12);
		return date;}
	catch (ParseException x) {
		return null;}}

private static final DateFormat dateKeyFormat;

protected HashMap<String, RequestStatistics> requestStatisticsByDate = 
	new HashMap<String, RequestStatistics>();


protected RequestStatistics getOrCreateRequestStatistics(Calendar date) {
	String dkey = formatDateKey(date);
 	RequestStatistics res = requestStatisticsByDate.get(dkey);
 	if (res == null) {
  	res = new RequestStatistics();
  	requestStatisticsByDate.put(dkey, res);}
 return res;}

protected Timer requestSaveTimer;

protected boolean needSaveRequestStatistics = false;

protected final Object requestStatisticsLock = new Object();

protected String requestStatisticsFileName;

protected boolean requestStatisticsLoaded = false;

public boolean isNeedSaveRequestStatistics() {
	return needSaveRequestStatistics;}

public void setNeedSaveRequestStatistics(boolean need) {
	if (needSaveRequestStatistics != need) {
		needSaveRequestStatistics = need;
		debug(strings[9] + need);
		if (requestSaveTimer != null) {
			requestSaveTimer.cancel();
			requestSaveTimer = null;}
		if (needSaveRequestStatistics) {
			requestSaveTimer = new Timer();
	        requestSaveTimer.schedule(
	        	new SaveRequestStatisticsTask(this), 60000);}}}

public String getRequestStatisticsFileName() {
	return requestStatisticsFileName;}

public void setRequestStatisticsFileName(String requestStatisticsFileName) {
	this.requestStatisticsFileName = requestStatisticsFileName;}

protected boolean loadRequestStatistics() {
	DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	boolean result = false;
	try {
		File file = new File(requestStatisticsFileName); 
		if (file.canRead()) {
			try {
				CSVReader reader = new CSVReader(new FileReader(requestStatisticsFileName));
				String[] line;
				int idx = 0;
				synchronized (requestStatisticsLock) {
					while ((line = reader.readNext()) != null) {
						if (idx > 0) {
							Date date = df.parse(line[0]);
							RequestStatistics rstat = new RequestStatistics();
							rstat.succeededCount = Integer.parseInt(line[1]);
							rstat.failedCount = Integer.parseInt(line[2]);
							rstat.errorCount = Integer.parseInt(line[3]);
							rstat.maxLicenseSessionCount = Integer.parseInt(line[4]);
							requestStatisticsByDate.put(toDateKey(date), rstat);
							if (startTime.after(date)) {
								startTime = date;}}
					idx += 1;}}}
				catch (Exception e) {
					error(e);}
				requestStatisticsLoaded = true;
				result = true;}}
		catch (Exception e) {
			error(e);}
	return result;}

protected void saveRequestStatistics(boolean force) {
	debug(strings[16] + needSaveRequestStatistics);
	if (needSaveRequestStatistics || force) {
		setNeedSaveRequestStatistics(false);
		synchronized (requestStatisticsLock) {
			String csv = buildRequestStatisticsCsv(true);
			try {
				File file = new File(getRequestStatisticsFileName());
				try {
					OutputStream os = new FileOutputStream(file);
					try {
						os.write(csv.getBytes());}
					finally {
						os.close();}
					debug(strings[15]);}
				catch (Exception e) {
						server.getLogger().error(e);}}
			catch (Exception e) {
				server.getLogger().error(e);}}}}

protected String buildRequestStatisticsCsv(boolean header) {
	DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
	StringBuffer sb = new StringBuffer();
	if (header) {
		sb.append(StringUtils.quote(strings[4]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[5]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[3]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[2]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[6]));
		sb.append("\n");}
	ArrayList<String> dkl = new ArrayList<String>(requestStatisticsByDate.keySet());
	Collections.sort(dkl);
	for (String dkey : dkl) {
		RequestStatistics r = requestStatisticsByDate.get(dkey);
		sb.append(df.format(parseDateKey(dkey)));
		sb.append(",");
		sb.append(r.succeededCount);
		sb.append(",");
		sb.append(r.failedCount);
		sb.append(",");
		sb.append(r.errorCount);
		sb.append(",");
		sb.append(r.maxLicenseSessionCount);
		sb.append("\n");}
	return sb.toString();}

public int getRequestsSucceededCount(int scope) {
	int result = 0;
	if (scope == Integer.MAX_VALUE) {
		for (RequestStatistics s : requestStatisticsByDate.values()) {
			result += s.succeededCount;}
		return result;}
	for (int i = scope; i <= 0; i++) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, i);
		result += getOrCreateRequestStatistics(calendar).succeededCount;}
	return result;}

public void incRequestsSucceededCount(Date date) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	synchronized (requestStatisticsLock) {
		getOrCreateRequestStatistics(calendar).succeededCount += 1;}
	setNeedSaveRequestStatistics(true);}

public void incRequestsSucceededCount() {
	incRequestsSucceededCount(new Date());}

public int getRequestsFailedCount(int scope) {
	int result = 0;
	if (scope == Integer.MAX_VALUE) {
		for (RequestStatistics s : requestStatisticsByDate.values()) {
			result += s.failedCount;}
		return result;}
	for (int i = scope; i <= 0; i++) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, i);
		result += getOrCreateRequestStatistics(calendar).failedCount;}
	return result;}

public void incRequestsFailedCount(Date date) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	synchronized (requestStatisticsLock) {
		getOrCreateRequestStatistics(calendar).failedCount += 1;}
	setNeedSaveRequestStatistics(true);}

public void incRequestsFailedCount() {
	incRequestsFailedCount(new Date());}

public int getErrorsCount(int scope) {
	int result = 0;
	if (scope == Integer.MAX_VALUE) {
		for (RequestStatistics s : requestStatisticsByDate.values()) {
			result += s.errorCount;}
		return result;}
	for (int i = scope; i <= 0; i++) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, i);
		result += getOrCreateRequestStatistics(calendar).errorCount;}
	return result;}

public void incErrorsCount(Date date) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	synchronized (requestStatisticsLock) {
		getOrCreateRequestStatistics(calendar).errorCount += 1;}
	setNeedSaveRequestStatistics(true);}

public void incErrorsCount() {
	incErrorsCount(new Date());}

public void incMaxLicenseSessionCount(Date date) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	synchronized (requestStatisticsLock) {
		getOrCreateRequestStatistics(calendar).maxLicenseSessionCount += 1;}
	setNeedSaveRequestStatistics(true);}

public void incMaxLicenseSessionCount() {
	incMaxLicenseSessionCount(new Date());}

public int getMaxLicenseSessionCount(int scope) {
	int result = 0;
	if (scope == Integer.MAX_VALUE) {
		for (RequestStatistics s : requestStatisticsByDate.values()) {
			result = Math.max(result, s.maxLicenseSessionCount);}
		return result;}
	for (int i = scope; i <= 0;  i++) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, i);
		result = Math.max(result, getOrCreateRequestStatistics(calendar)
			.maxLicenseSessionCount);}
	return result;}

public void updateMaxLicenseSessionCount(int c) {
	updateMaxLicenseSessionCount(c, Calendar.getInstance());}

public void updateMaxLicenseSessionCount(int c, Calendar d) {
	synchronized (requestStatisticsLock) {
		RequestStatistics s = getOrCreateRequestStatistics(d);
		s.maxLicenseSessionCount = Math.max(s.maxLicenseSessionCount, c);}
	setNeedSaveRequestStatistics(true);}

public int getActiveLicenseSessionCount() {
	return server.getLicenseSessionManager().getActiveSessionCount();}

// license statistics 

public static final int SCOPE_TODAY = 0;

public static final int SCOPE_OVERALL = Integer.MAX_VALUE;

private final Object licenseStatisticsLock = new Object();

protected Map<String, LicenseStatisticsImpl> licenseStatisticsUtilizationMap;

public Map<String, LicenseStatisticsImpl> getLicenseStatisticsUtilizationMap() {
	synchronized (licenseStatisticsLock) {
		if (licenseStatisticsUtilizationMap == null) {
			licenseStatisticsUtilizationMap = new HashMap<String, LicenseStatisticsImpl>();
			for (Object s : server.getLicenseSessionManager().getSessions()) { 
				LicenseSession session = (LicenseSession)s;
				if (session.isPersistent()) {	
					getLicenseUtilizationStatistics(
						session.getLicenseData().getLicenseNumber()).setCurrent(1);}}}}
	return licenseStatisticsUtilizationMap;}

public LicenseStatisticsImpl getLicenseUtilizationStatistics(String licenseNumber) {
	if (server == null) {return null;}
	LicenseStatisticsImpl stat = null;
	synchronized (licenseStatisticsLock) {
		stat = getLicenseStatisticsUtilizationMap().get(licenseNumber);
		if (stat == null) {
			LicenseStorageModule storage = server.getLicenseStorageModule();
			stat = new LicenseStatisticsImpl(0,0,0,0,0);
			getLicenseStatisticsUtilizationMap().put(licenseNumber, stat);
			stat.setRangeEnd(storage.getTotalNumberOfCopies(licenseNumber));}}
	return stat;} 

protected Map<String, LicenseStatisticsImpl> licenseStatisticsUsageMap;

public Map<String, LicenseStatisticsImpl> getLicenseStatisticsUsageMap() {
	synchronized (licenseStatisticsLock) {
		if (licenseStatisticsUsageMap == null) {
			licenseStatisticsUsageMap = new HashMap<String, LicenseStatisticsImpl>();
			for (Object s : server.getLicenseSessionManager().getSessions()) { 
				LicenseSession session = (LicenseSession)s;
				if (session.isPersistent()) {
					String key = session.getLicenseData().getLicenseNumber(); 
					getLicenseUsageStatistics(key).setCurrent(
							server.getLicenseSessionManager().getUsageCount(key));}}}}
	return licenseStatisticsUsageMap;}

public LicenseStatisticsImpl getLicenseUsageStatistics(String licenseNumber) {
	if (server == null) {return null;}
	LicenseStatisticsImpl stat = null;
	synchronized (licenseStatisticsLock) {
		stat = getLicenseStatisticsUsageMap().get(licenseNumber);
		if (stat == null) {
			stat = new LicenseStatisticsImpl(0,0,0,0,0);
			getLicenseStatisticsUsageMap().put(licenseNumber, stat);
			stat.setCurrent(server.getLicenseSessionManager()
					.getUsageCount(licenseNumber));
			stat.setRangeEnd(server.getLicenseStorageModule()
					.getTotalUsageLimit(licenseNumber));}}
	return stat;} 

protected Map<String, LicenseStatisticsImpl> licenseStatisticsMemoryMap;

public Map<String, LicenseStatisticsImpl> getLicenseStatisticsMemoryMap() {
	synchronized (licenseStatisticsLock) {
		if (licenseStatisticsMemoryMap == null) {
			licenseStatisticsMemoryMap = new HashMap<String, LicenseStatisticsImpl>();}}
	return licenseStatisticsMemoryMap;} 

public LicenseStatisticsImpl getLicenseMemoryStatistics(String licenseNumber) {
	if (server == null) {return null;}
	LicenseStatisticsImpl stat = null;
	synchronized (licenseStatisticsLock) {
		stat = getLicenseStatisticsMemoryMap().get(licenseNumber);
		if (stat == null) {
			stat = new LicenseStatisticsImpl(0,0,0,0,0);
			getLicenseStatisticsMemoryMap().put(licenseNumber, stat);
			stat.setRangeEnd(server.getLicenseStorageModule()
				.getTotalMemoryLimit(licenseNumber));}}
	return stat;} 

protected Map<String, LicenseStatisticsImpl> licenseStatisticsCPUMap;

public Map<String, LicenseStatisticsImpl> getLicenseStatisticsCPUMap() {
	synchronized (licenseStatisticsLock) {
		if (licenseStatisticsCPUMap == null) {
			licenseStatisticsCPUMap = new HashMap<String, LicenseStatisticsImpl>();}}
	return licenseStatisticsCPUMap;} 

public LicenseStatisticsImpl getLicenseCPUStatistics(String licenseNumber) {
	if (server == null) {return null;}
	LicenseStatisticsImpl stat = null;
	synchronized (licenseStatisticsLock) {
		stat = getLicenseStatisticsCPUMap().get(licenseNumber);
		if (stat == null) {
			stat = new LicenseStatisticsImpl(0,0,0,0,0);
			getLicenseStatisticsCPUMap().put(licenseNumber, stat);
			stat.setRangeEnd(server.getLicenseStorageModule()
				.getTotalCPULimit(licenseNumber));}}
	return stat;} 

protected void loadLicenseStatistics() {
	LicenseStorage storage = server.getLicenseStorageModule().getLicenseStorage();
	for (LicenseEntry entry : 
			(Collection<LicenseEntry>) storage.getLicenseEntries("\\", true)) {
		getLicenseUtilizationStatistics(entry.getLicenseNumber());
		getLicenseUsageStatistics(entry.getLicenseNumber());
		getLicenseMemoryStatistics(entry.getLicenseNumber());
		getLicenseCPUStatistics(entry.getLicenseNumber());}
	try {
		File file = new File(licenseStatisticsFileName);
		if (file.canRead()) {
			try {
				CSVReader reader = new CSVReader(new FileReader(licenseStatisticsFileName));
				String[] line;
				int idx = 0;
				while ((line = reader.readNext()) != null) {
					if (idx > 0) {
						String key = line[0];
						LicenseStatisticsImpl stat = null;
						stat = getLicenseUtilizationStatistics(key);
						stat.setDate("".equals(line[1]) ? null : new Date(Long.parseLong(line[1])));
						stat.setMax(Long.parseLong(line[4]));
						stat.setOverflow(Long.parseLong(line[5]));
						stat= getLicenseCPUStatistics(key);
						stat.setMax(Long.parseLong(line[9]));
						stat.setOverflow(Long.parseLong(line[10]));
						stat= getLicenseMemoryStatistics(key);
						stat.setMax(Long.parseLong(line[12]));
						stat.setOverflow(Long.parseLong(line[13]));}
					idx += 1;}}
			catch (Exception e) {
				server.getLogger().error(e);}}}
	catch (Exception e) {
		server.getLogger().error(e);}}	

protected boolean needSaveLicenseStatistics = false;

protected void saveLicenseStatistics(boolean force) {
	debug(strings[41] + needSaveLicenseStatistics);
	if (needSaveLicenseStatistics || force) {
		setNeedSaveLicenseStatistics(false);
		synchronized (licenseStatisticsLock) {
			String csv = buildLicenseStatisticsCsv(true, false);
			try {
				File file = new File(licenseStatisticsFileName);
				try {
					OutputStream os = new FileOutputStream(file);
					try {
						os.write(csv.getBytes());}
					finally {
						os.close();}
					debug(strings[42]);}
				catch (Exception e) {
						server.getLogger().error(e);}}
			catch (Exception e) {
				server.getLogger().error(e);}}}}

protected String buildLicenseStatisticsCsv(boolean header, boolean detailed) {
	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	StringBuffer sb = new StringBuffer();
	if (header) {
		sb.append(StringUtils.quote(strings[13]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[29]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[4]));
		sb.append(",");
		if (detailed) {sb.append(StringUtils.quote(strings[26]));
		sb.append(",");}
		sb.append(StringUtils.quote(strings[19]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[25]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[27]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[20]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[31]));
		sb.append(",");
		if (detailed) {sb.append(StringUtils.quote(strings[23]));
		sb.append(",");}
		sb.append(StringUtils.quote(strings[33]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[30]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[24]));
		sb.append(",");
		if (detailed) {sb.append(StringUtils.quote(strings[22]));
		sb.append(",");}
		sb.append(StringUtils.quote(strings[21]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[28]));
		sb.append(",");
		sb.append(StringUtils.quote(strings[32]));
		sb.append("\n");}
	ArrayList<String> klist = new ArrayList<String>(getLicenseStatisticsUtilizationMap().keySet());
	for (String key : klist) {
		sb.append(StringUtils.quote(key));
		LicenseStatisticsImpl statUtil = getLicenseUtilizationStatistics(key);
		sb.append(",");
		sb.append(statUtil.getDate() != null ? statUtil.getDate().getTime() : 0);
		sb.append(",");
		sb.append(StringUtils.quote(statUtil.getDate() != null ? 
			df.format(statUtil.getDate())
			: ""));
		sb.append(",");
		if (detailed) {sb.append(statUtil.getCurrent());
		sb.append(",");}
		sb.append(statUtil.getRangeEnd());
		sb.append(",");
		sb.append(statUtil.getMax());
		sb.append(",");
		sb.append(statUtil.getOverflow());
		LicenseStatisticsImpl statUsg = getLicenseUsageStatistics(key);
		sb.append(",");
		sb.append(statUsg.getCurrent());
		sb.append(",");
		sb.append(statUsg.getRangeEnd());
		LicenseStatisticsImpl statCpu = getLicenseCPUStatistics(key);
		sb.append(",");
		if (detailed) {sb.append(statCpu.getCurrent());
		sb.append(",");}
		sb.append(statCpu.getRangeEnd());
		sb.append(",");
		sb.append(statCpu.getMax());
		sb.append(",");
		sb.append(statCpu.getOverflow());
		LicenseStatisticsImpl statMem = getLicenseMemoryStatistics(key);
		sb.append(",");
		if (detailed) {sb.append(statMem.getCurrent());
		sb.append(",");}
		sb.append(statMem.getRangeEnd());
		sb.append(",");
		sb.append(statMem.getMax());
		sb.append(",");
		sb.append(statMem.getOverflow());
		sb.append("\n");}
	return sb.toString();}

public LicenseStatistics getLicenseStatistics(
		LicenseStatisticsType lst, String licenseNumber) {
	LicenseStatisticsImpl result = null;
	synchronized (licenseStatisticsLock) {
		switch (lst) {
			case LST__UTILIZATION: result = 
				getLicenseUtilizationStatistics(licenseNumber); break;
			case LST__USAGE: result = 
				getLicenseUsageStatistics(licenseNumber); break;
			case LST__MEMORY: result = 
				getLicenseMemoryStatistics(licenseNumber); break;
			case LST__CPU: result = 
				getLicenseCPUStatistics(licenseNumber); break;
			default: break;}}
	return result;}
	 

// listener functions

public void sessionAdded(ServerContext context, Session session) {
	synchronized (licenseStatisticsLock) {
		String key = ((LicenseSession)session).getLicenseData().getLicenseNumber();
		LicenseStatisticsImpl stat = getLicenseUtilizationStatistics(key);
		stat.setCurrent(stat.getCurrent() + 1);
		stat.setDate(new Date());
		int suc = server.getLicenseSessionManager().getUsageCount(key);
		stat = getLicenseUsageStatistics(key);
		stat.setCurrent(suc+1);
		long mem = 0;
		try {
			mem = Long.parseLong((String)session.getAttributes().get(
				strings[0]));}
		catch (Exception e){}
		stat = getLicenseMemoryStatistics(key);
		stat.setCurrent(stat.getCurrent() + mem);
		mem = 0;
		try {
			mem = Long.parseLong((String)session.getAttributes().get(
					strings[1]));}
		catch (Exception e){}
		stat = getLicenseCPUStatistics(key);
		stat.setCurrent(stat.getCurrent() + mem);
		setNeedSaveLicenseStatistics(true);
		notifyLicenseStatisticsChanged(key);}}

public void sessionRemoved(ServerContext context, Session session) {
	if (server == null) {return;}
	synchronized (licenseStatisticsLock) {
		String key = ((LicenseSession)session).getLicenseData().getLicenseNumber();
		LicenseStatisticsImpl stat = getLicenseUtilizationStatistics(key);
		stat.setCurrent(stat.getCurrent() - 1);
		stat.setDate(new Date());
		long mem = 0;
		try {
			mem = Long.parseLong((String)session.getAttributes().get(
				strings[0]));}
		catch (Exception e){}
		stat = getLicenseMemoryStatistics(key);
		stat.setCurrent(stat.getCurrent() - mem);
		mem = 0;
		try {
			mem = Long.parseLong((String)session.getAttributes().get(
					strings[1]));}
		catch (Exception e){}
		stat = getLicenseCPUStatistics(key);
		stat.setCurrent(stat.getCurrent() - mem);
		setNeedSaveLicenseStatistics(true);
		notifyLicenseStatisticsChanged(key);}}

public void sessionUpdated(ServerContext context, Session session, int cause) {}

public void sessionExpired(ServerContext context, Session session) {}

public void licenseEntryAdded(LicenseStorage store, LicenseEntry entry) {
	boolean changes = false;
	if (refreshUtilization(store, entry)) {
		changes = true;}
	if (refreshUsage(store, entry)) {
		changes = true;}
	if (refreshMemory(store, entry)) {
		changes = true;}
	if (refreshCPU(store, entry)) {
		changes = true;}
	setNeedSaveLicenseStatistics(true);
	if (changes) {
		notifyLicenseStatisticsChanged(entry.getLicenseNumber());}}

public void licenseEntryUpdated(LicenseStorage store, LicenseEntry entry) {
	boolean changes = false;
	if (refreshUtilization(store, entry)) {
		changes = true;}
	if (refreshUsage(store, entry)) {
		changes = true;}
	if (refreshMemory(store, entry)) {
		changes = true;}
	if (refreshCPU(store, entry)) {
		changes = true;}
	setNeedSaveLicenseStatistics(true);
	if (changes) {
		notifyLicenseStatisticsChanged(entry.getLicenseNumber());}}

public void licenseEntryRemoved(LicenseStorage store, LicenseEntry entry) {
	boolean changes = false;
	if (refreshUtilization(store, entry)) {
		changes = true;}
	if (refreshUsage(store, entry)) {
		changes = true;}
	if (refreshMemory(store, entry)) {
		changes = true;}
	if (refreshCPU(store, entry)) {
		changes = true;}
	setNeedSaveLicenseStatistics(true);
	if (changes) {
		notifyLicenseStatisticsChanged(entry.getLicenseNumber());}}

private boolean refreshUtilization(LicenseStorage store, LicenseEntry entry) {
	boolean result= false;
	synchronized (licenseStatisticsLock) {
		result = refreshUtilizationFor(store, entry.getLicenseNumber());
		LicenseEntry mle = store.getLicenseEntryForLicenseNumber(entry.getMainLicenseNumber());
		if (entry.isSupplementalFor(mle)) {
			result = refreshUtilizationFor(store, entry.getMainLicenseNumber()) || result;}}
	return result;}

private boolean refreshUtilizationFor(LicenseStorage store,	String licenseNumber) {
	boolean ch = false;
	if (store.getLicenseEntryForLicenseNumber(licenseNumber) != null) {
		LicenseStatisticsImpl stat = getLicenseUtilizationStatistics(licenseNumber);
		int max = server.getLicenseStorageModule().getTotalNumberOfCopies(licenseNumber);
		ch = max != stat.getRangeEnd();
		stat.setRangeEnd(max);
		if (stat.getOverflow() <= stat.getRangeEnd()) {
			stat.setOverflow(0);
			ch = true;}}
	return ch;}

private boolean refreshUsage(LicenseStorage store, LicenseEntry entry) {
	boolean result= false;
	synchronized (licenseStatisticsLock) {
		result = refreshUsageFor(store, entry.getLicenseNumber());
		LicenseEntry mle = store.getLicenseEntryForLicenseNumber(entry.getMainLicenseNumber());
		if (entry.isSupplementalFor(mle)) {
			result = refreshUsageFor(store, entry.getMainLicenseNumber()) || result;}}
	return result;}

private boolean refreshUsageFor(LicenseStorage store,	String licenseNumber) {
	boolean ch = false;
	if (store.getLicenseEntryForLicenseNumber(licenseNumber) != null) {
		LicenseStatisticsImpl stat = getLicenseUsageStatistics(licenseNumber);
		int max = server.getLicenseStorageModule().getTotalUsageLimit(licenseNumber);
		ch = max != stat.getRangeEnd();
		stat.setRangeEnd(max);
		if (stat.getOverflow() <= stat.getRangeEnd()) {
			stat.setOverflow(0);			
			ch = true;}}
	return ch;}
	
private boolean refreshMemory(LicenseStorage store, LicenseEntry entry) {
	boolean result= false;
	synchronized (licenseStatisticsLock) {
		result = refreshMemoryFor(store, entry.getLicenseNumber());
		LicenseEntry mle = store.getLicenseEntryForLicenseNumber(entry.getMainLicenseNumber());
		if (entry.isSupplementalFor(mle)) {
			result = refreshMemoryFor(store, entry.getMainLicenseNumber()) || result;}}
	return result;}

private boolean refreshMemoryFor(LicenseStorage store, String licenseNumber) {
	boolean ch = false;
	if (store.getLicenseEntryForLicenseNumber(licenseNumber) != null) {
		LicenseStatisticsImpl stat = getLicenseMemoryStatistics(licenseNumber);
		long max = server.getLicenseStorageModule().getTotalMemoryLimit(licenseNumber);
		ch = max != stat.getRangeEnd();
		stat.setRangeEnd(max);
		if (stat.getOverflow() <= stat.getRangeEnd()) {
			stat.setOverflow(0);			
			ch = true;}}
	return ch;}
	
private boolean refreshCPU(LicenseStorage store, LicenseEntry entry) {
	boolean result= false;
	synchronized (licenseStatisticsLock) {
		result = refreshCPUFor(store, entry.getLicenseNumber());
		LicenseEntry mle = store.getLicenseEntryForLicenseNumber(entry.getMainLicenseNumber());
		if (entry.isSupplementalFor(mle)) {
			result = refreshCPUFor(store, entry.getMainLicenseNumber()) || result;}}
	return result;}

private boolean refreshCPUFor(LicenseStorage store, String licenseNumber) {
	boolean ch = false;
	if (store.getLicenseEntryForLicenseNumber(licenseNumber) != null) {
		LicenseStatisticsImpl stat = getLicenseCPUStatistics(licenseNumber);
		int max = server.getLicenseStorageModule().getTotalCPULimit(licenseNumber);
		ch = max != stat.getRangeEnd();
		stat.setRangeEnd(max);
		if (stat.getOverflow() <= stat.getRangeEnd()) {
			stat.setOverflow(0);			
			ch = true;}}
	return ch;}
	
public void beforeLicenseStorageLoad(LicenseStorage store) {}

public void licenseStorageLoaded(LicenseStorage store, boolean success) {}

public void beforeLicenseStorageSave(LicenseStorage store) {}

public void licenseStorageSaved(LicenseStorage store, boolean success) {}

public boolean isNeedSaveLicenseStatistics() {
	return needSaveLicenseStatistics;}

public void setNeedSaveLicenseStatistics(boolean need) {
	debug(strings[18] + need);
	if (needSaveLicenseStatistics != need) {
		needSaveLicenseStatistics = need;
		if (licenseSaveTimer != null) {
			licenseSaveTimer.cancel();
			licenseSaveTimer = null;}
		if (needSaveLicenseStatistics) {
			licenseSaveTimer = new Timer();
	        licenseSaveTimer.schedule(
	        	new SaveLicenseStatisticsTask(this), 60000);}}}

protected Timer licenseSaveTimer;

// listener support

protected transient Vector<LicensingStatisticsListener> licensingStatisticsListeners;

public synchronized void addLicensingStatisticsListener(LicensingStatisticsListener li) {
	Vector<LicensingStatisticsListener> v = this.licensingStatisticsListeners == null ?
		new Vector<LicensingStatisticsListener>(2) : 
		(Vector<LicensingStatisticsListener>)this.licensingStatisticsListeners.clone();
    if (!v.contains(li)) {
        v.addElement(li);
        this.licensingStatisticsListeners = v;}}

public synchronized void removeLicensingStatisticsListener(LicensingStatisticsListener li) {
	if (this.licensingStatisticsListeners != null && this.licensingStatisticsListeners.contains(li)) {
		Vector<LicensingStatisticsListener> v = (Vector<LicensingStatisticsListener>)this.licensingStatisticsListeners.clone();
		v.removeElement(li);
		this.licensingStatisticsListeners = v;}}

protected void notifyLicenseStatisticsChanged(String licenseNumber) {
	if (this.licensingStatisticsListeners != null) {
		Vector<LicensingStatisticsListener> vc = 
			this.licensingStatisticsListeners;
		int cnt = vc.size();
		for (int i = 0; i < cnt; i++) {
			LicensingStatisticsListener li = 
				vc.elementAt(i);
			li.licenseStatisticsChanged(this, licenseNumber);}}}

	private static final String[] strings;

	static {
		String[] decoded = new String[62];
		ID = decodeString(xorChars("=JA7]=JI G")); // statistics
		decoded[0] = decodeString(xorChars("#[M,F7")); // memory
		decoded[1] = decodeString(xorChars("/HA*X/\\L&d<QC&G=QR0")); // availableProcessors
		decoded[2] = decodeString(xorChars("\u000bLR,F=")); // Errors
		decoded[3] = decodeString(xorChars("\u0008_I/Q*")); // Failed
		decoded[4] = decodeString(xorChars("\n_T&")); // Date
		decoded[5] = decodeString(xorChars("\u001dKC Q+ZE'")); // Succeeded
		decoded[6] = decodeString(xorChars("\u0003_XcG+MS*[ M")); // Max sessions
		decoded[7] = decodeString(xorChars("\"QC(x']E-G+")); // lockLicense
		decoded[8] = decodeString(xorChars("=[S0]!P")); // session
		decoded[9] = decodeString(xorChars("\u0000[E'\u0014:Q\u00000U8[\u00007\\+\u001eR&E;[S7\u0014=JA7]=JI Gt\u001e")); // Need to save the request statistics: 
		decoded[10] = decodeString(xorChars("\rQM3U G")); // Company
		decoded[11] = decodeString(xorChars("\u0002WC&Z=[E")); // Licensee
		decoded[12] = decodeString(xorChars("\rQU-@")); // Count
		decoded[13] = decodeString(xorChars("\u0002WC&Z=[\u0000-A#\\E1")); // License number
		decoded[14] = decodeString(xorChars("\u001bME1")); // User
		decoded[15] = decodeString(xorChars("\u001c[Q6Q=J\u00000@/JI0@']ScG/HE'")); // Request statistics saved
		decoded[16] = decodeString(xorChars("\u001d_V&\u0014:VEcF+OU&G:\u001eS7U:WS7]-M\u001ac")); // Save the request statistics: 
		decoded[17] = decodeString(xorChars(")[T\u000f]-[N0Q")); // getLicense
		decoded[18] = decodeString(xorChars("\u0000[E'\u0014:Q\u00000U8[\u00007\\+\u001eL*W+PS&\u0014=JA7]=JI Gt\u001e")); // Need to save the license statistics: 
		decoded[19] = decodeString(xorChars("\rQP*Q=")); // Copies
		decoded[20] = decodeString(xorChars("\u001bMA$Qn]O6Z:")); // Usage count
		decoded[21] = decodeString(xorChars("\u0003[M,F7\u001eL*Y'J")); // Memory limit
		decoded[22] = decodeString(xorChars("\rKR1Q J\u0000.Q#QR:")); // Current memory
		decoded[23] = decodeString(xorChars("\rKR1Q J\u0000\u0000d\u001bM")); // Current CPUs
		decoded[24] = decodeString(xorChars("\rnuc[8[R%X!I")); // CPU overflow
		decoded[25] = decodeString(xorChars("\u0003_XcG+MS*[ M")); // Max sessions
		decoded[26] = decodeString(xorChars("\rKR1Q J\u00000Q=MI,Z=")); // Current sessions
		decoded[27] = decodeString(xorChars("\u001d[S0]!PSc[8[R%X!I")); // Sessions overflow
		decoded[28] = decodeString(xorChars("\u0003_XcY+SO1M")); // Max memory
		decoded[29] = decodeString(xorChars("\u001aWM&")); // Time
		decoded[30] = decodeString(xorChars("\u0003_Xcw\u001ekS")); // Max CPUs
		decoded[31] = decodeString(xorChars("\u001bMA$QnRI.]:")); // Usage limit
		decoded[32] = decodeString(xorChars("\u0003[M,F7\u001eO5Q<XL,C")); // Memory overflow
		decoded[33] = decodeString(xorChars("\rnucX'SI7")); // CPU limit
		decoded[34] = decodeString(xorChars("\"WC&Z=[s7U:WS7]-M")); // licenseStatistics
		decoded[35] = decodeString(xorChars("<[Q6Q=Jl,S")); // requestLog
		decoded[36] = decodeString(xorChars(";MA$Q\u0008_I/Q*")); // usageFailed
		decoded[37] = decodeString(xorChars(";MA$Q\u001dKC Q+ZE'")); // usageSucceeded
		decoded[38] = decodeString(xorChars("=[S0]!PS")); // sessions
		decoded[39] = decodeString(xorChars("<[Q6Q=Js7U:WS7]-M")); // requestStatistics
		decoded[40] = decodeString(xorChars("\u001bpk\r{\u0019p")); // UNKNOWN
		decoded[41] = decodeString(xorChars("\u001d_V&\u0014:VEcX']E-G+\u001eS7U:WS7]-M\u001ac")); // Save the license statistics: 
		decoded[42] = decodeString(xorChars("\u0002WC&Z=[\u00000@/JI0@']ScG/HE'")); // License statistics saved
		decoded[43] = decodeString(xorChars("\u001bME1Gn_\u0000'U7\u001eA-PnRI Q MEcC'JHcG;]C&Q*[DcF+OU&G:M")); // Users a day and license with succeeded requests
		decoded[44] = decodeString(xorChars("\u000bHE1MnRI Q MEcF+OU&G:\u001eA-PnRI Q MEcG+MS*[ ")); // Every license request and license session
		decoded[45] = decodeString(xorChars("\u001bMA$QnLE3[<J\u0000kG;]C&Q*[Dj")); // Usage report (succeeded)
		decoded[46] = decodeString(xorChars("\u0002WC&Z=[\u00000@/JI0@']S")); // License statistics
		decoded[47] = decodeString(xorChars("\u001c[Q6Q=J\u0000/[)")); // Request log
		decoded[48] = decodeString(xorChars("\u0002WC&Z=[\u00000Q=MI,Z=")); // License sessions
		decoded[49] = decodeString(xorChars("\u001c[Q6Q=J\u00000@/JI0@']S")); // Request statistics
		decoded[50] = decodeString(xorChars("\u001bMA$QnLE3[<J\u0000kR/WL&Pg")); // Usage report (failed)
		decoded[51] = decodeString(xorChars("\u001bME1Gn_\u0000'U7\u001eA-PnRI Q MEcC'JHcR/WL&PnLE2A+MT0")); // Users a day and license with failed requests
		decoded[52] = decodeString(xorChars(";MA$QcXA*X+Z\u000e G8")); // usage-failed.csv
		decoded[53] = decodeString(xorChars("<[Q6Q=J\r0@/JI0@']SmW=H")); // request-statistics.csv
		decoded[54] = decodeString(xorChars("\u0002WC&Z=[\u00000Q=MI,Z=\u001eW*@&\u001eT+Q'L\u0000'A<_T*[ ")); // License sessions with their duration
		decoded[55] = decodeString(xorChars("=[S0]!PSmW=H")); // sessions.csv
		decoded[56] = decodeString(xorChars("<[Q6Q=J\r/[)\u0010C0B")); // request-log.csv
		decoded[57] = decodeString(xorChars(";MA$QcMU W+[D&P`]S5")); // usage-succeeded.csv
		decoded[58] = decodeString(xorChars("\u001c[Q6Q=JScUnZA:\u000enMU W+[D&Pb\u001eF\"]\"[Do\u0014+LR,F=\u0012\u0000.U6WM6YnME0G'QN0")); // Requests a day: succeeded, failed, errors, maximum sessions
		decoded[59] = decodeString(xorChars("\u001d[S0]!PSo\u0014;MA$Qb\u001ec\u0013a=\u001eA-PnSE.[<G\u0000,Rn[A \\nRI Q ME")); // Sessions, usage, CPUs and memory of each license
		decoded[60] = decodeString(xorChars("\"WC&Z=[\r0@/JI0@']SmW=H")); // license-statistics.csv
		decoded[61] = decodeString(xorChars("7GY:y\u0003ZD")); // yyyyMMdd
		strings = decoded;
		licensingServiceResultNames = new HashMap<Integer, String>();
		
		licensingServiceResultNames.put(1, decodeString(xorChars("\u0001u"))); // OK
		licensingServiceResultNames.put(2, decodeString(xorChars("\u0008\u007fi\u000fq\n"))); // FAILED
		licensingServiceResultNames.put(3, decodeString(xorChars("\u000blr\u000cf"))); // ERROR
		licensingServiceResultNames.put(4, decodeString(xorChars("\u001awm\u0006{\u001bj"))); // TIMEOUT
		licensingServiceResultNames.put(5, decodeString(xorChars("\u0009la\r`\u000bz"))); // GRANTED
		licensingServiceResultNames.put(-1, decodeString(xorChars("\u0000qn\u0006"))); // NONE
		dateKeyFormat = new SimpleDateFormat(strings[61]);
	}

	// first decoding step: single-character strings get an extra XOR
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x34;}
		return chars;}

	// second decoding step: XOR with a five-value repeating key
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 78; break;
				case 1: key = 62; break;
				case 2: key = 32; break;
				case 3: key = 67; break;
				default: key = 52; break;}
			chars[i] = (char)(chars[i] ^ key);}
		return new String(chars).intern();}
}
