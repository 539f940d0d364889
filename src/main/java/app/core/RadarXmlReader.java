/*
 * Parses a camera list from an XML stream into a PointBaseSnapshot of RadarPoint entries.
 * readRadarPoints walks the children of the root "cameras" element with a pull parser. It reads
 * each "camera" child's tags into locals through readTagText and readText, skips other elements
 * with skipElement, and adds one RadarPoint per camera. A camera whose fields fail to parse is
 * logged and skipped up to its end tag. The root's "date" attribute then becomes a UTC midnight
 * timestamp for the snapshot.
 */
package app.core;

import android.util.Xml;

import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint;
import app.ray.smartdriver.tracking.gui.PointType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Shared instance; the class keeps no fields, so one instance serves every caller.
 */
public final class RadarXmlReader {
    public static final RadarXmlReader Instance = new RadarXmlReader();

    /**
     * Needs non-null is and dataSource; returns null when activityContract reports cancellation,
     * and throws if the root is not "cameras" or its date attribute is missing or shorter than ten
     * characters.
     */
    public final PointBaseSnapshot readRadarPoints(InputStream is, double[] userLocation, AnalyticsHelper.DataSource dataSource, ActivityContract activityContract) throws IOException, XmlPullParserException {
        Intrinsics.checkNotNullParameter(is, "is");
        double x = 0.0d;
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        Logger2.debug("XmlReader", "getRadarPointsFromXml");
        long millis = DateTime.now().getMillis();
        ArrayList arrayList = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, tag names are matched as plain strings such as "camera".
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
        parser.setInput(is, null);
        parser.nextTag();
        // Event 2 is START_TAG, so parsing fails at once unless the first tag is the root
        // "cameras".
        parser.require(2, null, "cameras");
        // Attributes can only be read while the parser sits on the root's start tag, so the date
        // is taken now and parsed after the loop.
        String attributeValue = parser.getAttributeValue(null, "date");
        // These values live outside the loop and are never reset, so a camera that lacks a tag
        // keeps the previous camera's value; for example, if only the first camera has a speed of
        // 60, the second also gets 60.
        float rank = 0.0f;
        double y = 0.0d;
        String name = null;
        long id = 0;
        int type = 0;
        int speed = 0;
        int dirType = 0;
        int angle = 0;
        int direction = 0;
        int distance = 0;
        while (true) {
            // Event 3 is END_TAG; each child element is consumed whole, so the first end tag met
            // at this level is the root's own.
            if (parser.next() == 3) {
                break;
            }
            if (parser.getEventType() == 2) {
                // Cancellation is checked once at the start of each child element, before that
                // child is read.
                if (activityContract != null && activityContract.isCancelled()) {
                    return null;
                }
                if (Intrinsics.areEqual(parser.getName(), "camera")) {
                    parser.require(2, null, "camera");
                    // Saved so that a failed camera can be skipped up to its own end tag.
                    int cameraDepth = parser.getDepth();
                    try {
                        // Each child handler consumes its child's end tag, so the next END_TAG
                        // seen here closes the camera element.
                        while (parser.next() != 3) {
                            if (parser.getEventType() == 2) {
                                String tagName = parser.getName();
                                Intrinsics.checkNotNullExpressionValue(tagName, "getName(...)");
                                switch (tagName) {
                                    case "angle":
                                        Intrinsics.checkNotNull(parser);
                                        // readTagText leaves the parser on the child's end tag,
                                        // ready for the next sibling.
                                        String angleText = readTagText(parser, "angle");
                                        Intrinsics.checkNotNull(angleText);
                                        // An empty element yields "", and parseInt then throws,
                                        // which drops the whole camera through the catch below.
                                        Number angleValue = Integer.valueOf(Integer.parseInt(angleText));
                                        Intrinsics.checkNotNullExpressionValue(angleValue, "valueOf(...)");
                                        angle = angleValue.intValue();
                                        continue;
                                    case "direction":
                                        Intrinsics.checkNotNull(parser);
                                        String directionText = readTagText(parser, "direction");
                                        Intrinsics.checkNotNull(directionText);
                                        // Parsed as a double and truncated toward zero: "12.7"
                                        // gives 12 and "-3.9" gives -3.
                                        direction = (int) Double.parseDouble(directionText);
                                        continue;
                                    case "dirtype":
                                        Intrinsics.checkNotNull(parser);
                                        String dirTypeText = readTagText(parser, "dirtype");
                                        Intrinsics.checkNotNull(dirTypeText);
                                        Number dirTypeValue = Integer.valueOf(Integer.parseInt(dirTypeText));
                                        Intrinsics.checkNotNullExpressionValue(dirTypeValue, "valueOf(...)");
                                        dirType = dirTypeValue.intValue();
                                        continue;
                                    case "distance":
                                        Intrinsics.checkNotNull(parser);
                                        String distanceText = readTagText(parser, "distance");
                                        Intrinsics.checkNotNull(distanceText);
                                        Number distanceValue = Integer.valueOf(Integer.parseInt(distanceText));
                                        Intrinsics.checkNotNullExpressionValue(distanceValue, "valueOf(...)");
                                        distance = distanceValue.intValue();
                                        continue;
                                    case "id":
                                        Intrinsics.checkNotNull(parser);
                                        String idText = readTagText(parser, "id");
                                        Intrinsics.checkNotNull(idText);
                                        Number idValue = Long.valueOf(Long.parseLong(idText));
                                        Intrinsics.checkNotNullExpressionValue(idValue, "valueOf(...)");
                                        id = idValue.longValue();
                                        continue;
                                    case "name":
                                        Intrinsics.checkNotNull(parser);
                                        // An empty name element gives "", which the blank check
                                        // below then ignores.
                                        name = readTagText(parser, "name");
                                        continue;
                                    case "rank":
                                        Intrinsics.checkNotNull(parser);
                                        String rankText = readTagText(parser, "rank");
                                        Intrinsics.checkNotNull(rankText);
                                        // Parsed as a double and narrowed to float, so extra
                                        // precision is lost.
                                        rank = (float) Double.parseDouble(rankText);
                                        continue;
                                    case "speed":
                                        Intrinsics.checkNotNull(parser);
                                        String speedText = readTagText(parser, "speed");
                                        Intrinsics.checkNotNull(speedText);
                                        Number speedValue = Integer.valueOf(Integer.parseInt(speedText));
                                        Intrinsics.checkNotNullExpressionValue(speedValue, "valueOf(...)");
                                        speed = speedValue.intValue();
                                        continue;
                                    case "type":
                                        Intrinsics.checkNotNull(parser);
                                        String typeText = readTagText(parser, "type");
                                        Intrinsics.checkNotNull(typeText);
                                        Number typeValue = Integer.valueOf(Integer.parseInt(typeText));
                                        Intrinsics.checkNotNullExpressionValue(typeValue, "valueOf(...)");
                                        type = typeValue.intValue();
                                        continue;
                                    case "x":
                                        Intrinsics.checkNotNull(parser);
                                        String xText = readTagText(parser, "x");
                                        Intrinsics.checkNotNull(xText);
                                        Number xValue = Double.valueOf(Double.parseDouble(xText));
                                        Intrinsics.checkNotNullExpressionValue(xValue, "valueOf(...)");
                                        x = xValue.doubleValue();
                                        continue;
                                    case "y":
                                        Intrinsics.checkNotNull(parser);
                                        String yText = readTagText(parser, "y");
                                        Intrinsics.checkNotNull(yText);
                                        Number yValue = Double.valueOf(Double.parseDouble(yText));
                                        Intrinsics.checkNotNullExpressionValue(yValue, "valueOf(...)");
                                        y = yValue.doubleValue();
                                        continue;
                                    default:
                                        Intrinsics.checkNotNull(parser);
                                        // Unknown tags are skipped with all their nested content,
                                        // leaving the parser on their end tag.
                                        skipElement(parser);
                                        break;
                                }
                            }
                        }
                        // Lane-control cameras are reported as public transport points
                        if (name != null && !StringsKt.isBlank(name)) {
                            Locale locale = Locale.ENGLISH;
                            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                            // Both sides are lowercased with the same fixed locale, so the
                            // substring test ignores case and does not depend on the device
                            // locale.
                            String lowerName = name.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
                            String lowerPattern = "Контроль полосы ОТ".toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerPattern, "toLowerCase(...)");
                            // Only points whose type is still Camera are relabelled; any other
                            // type is kept even when the name matches.
                            if (StringsKt.contains(lowerName, lowerPattern, false) && type == PointType.Camera.getValue()) {
                                type = PointType.PublicTransport.getValue();
                            }
                        }
                        // y goes in the second argument position and x in the third.
                        arrayList.add(new RadarPoint(id, y, x, type, speed, 0, dirType, direction, rank, distance, angle, RadarPoint.Source.Internet, false));
                    } catch (Exception e) {
                        // Any failure while reading a camera lands here, and that camera is left
                        // out of the result.
                        Logger2.error("XmlReader", "failed to read item", e);
                        // Skip the rest of the broken item
                        while (parser.getEventType() != 3 || parser.getDepth() != cameraDepth) {
                            parser.next();
                        }
                    }
                } else {
                    Intrinsics.checkNotNull(parser);
                    skipElement(parser);
                }
            }
        }
        // Trims spare capacity, since the list is not grown after this point.
        arrayList.trimToSize();
        // The "date" attribute holds day, month and year at fixed positions: dd?MM?yyyy
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // A missing date attribute fails here, only after every camera has already been parsed.
        Intrinsics.checkNotNull(attributeValue);
        String dayText = attributeValue.substring(0, 2);
        Intrinsics.checkNotNullExpressionValue(dayText, "substring(...)");
        Integer day = Integer.valueOf(dayText);
        String monthText = attributeValue.substring(3, 5);
        Intrinsics.checkNotNullExpressionValue(monthText, "substring(...)");
        // Calendar months start at zero, so "01" becomes 0 and "12" becomes 11.
        int month = Integer.parseInt(monthText) - 1;
        String yearText = attributeValue.substring(6, 10);
        Intrinsics.checkNotNullExpressionValue(yearText, "substring(...)");
        Integer year = Integer.valueOf(yearText);
        Intrinsics.checkNotNull(year);
        int yearValue = year.intValue();
        Intrinsics.checkNotNull(day);
        // set() leaves MILLISECOND untouched, so it is cleared separately.
        calendar.set(yearValue, month, day.intValue(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        PointBaseSnapshot pointBaseSnapshot = new PointBaseSnapshot(arrayList, timeInMillis, 0, 0.0d, 0.0d, 0, dataSource);
        // Logs how many milliseconds the parse took.
        Logger2.debug("XmlReader", "getRadarPointsFromXml costs " + (DateTime.now().getMillis() - millis));
        return pointBaseSnapshot;
    }

    /**
     * Event 4 is TEXT; after reading it, nextTag moves to the element's end tag and throws if
     * anything other than whitespace comes first. If the element has no text, "" is returned and
     * the parser is left on whatever event followed.
     */
    public final String readText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String text;
        if (xmlPullParser.next() == 4) {
            text = xmlPullParser.getText();
            Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
            xmlPullParser.nextTag();
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Must be called on the start tag of tag and returns on its matching end tag; a child element
     * inside it makes the second require throw.
     */
    public final String readTagText(XmlPullParser xmlPullParser, String tag) throws IOException, XmlPullParserException {
        xmlPullParser.require(2, null, tag);
        String readText = readText(xmlPullParser);
        xmlPullParser.require(3, null, tag);
        return readText;
    }

    /**
     * Must be called on a start tag, otherwise IllegalStateException. The counter starts at 1 for
     * that tag and ends on its matching end tag: for a, b, /b, /a it goes 2, 1, 0.
     */
    public final void skipElement(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser.getEventType() != 2) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            int next = xmlPullParser.next();
            if (next == 2) {
                depth++;
            } else if (next == 3) {
                depth--;
            }
        }
    }
}
