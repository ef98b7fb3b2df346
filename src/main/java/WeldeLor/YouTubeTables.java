/*
 * Builds a registry of text scripts that describe YouTube query tables and OAuth operations, keyed
 * first by schema name and then by resource name. A static initializer assembles every script once
 * in a shared StringBuilder and files it under an upper-case name such as ACTIVITIES.RSD or
 * GETOAUTHACCESSTOKEN.RSB inside the single YOUTUBE schema. Callers get an instance from
 * getDefault or getInstance, which points the instance at that schema's table. They then read
 * scripts with getResource, hasResource or getResourceNames. The instance methods only read the
 * tables; the static map is filled while the class initializes, before any instance can exist.
 */
package WeldeLor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Each instance is a thin view over one schema's name-to-script table. getInstance hands it a
 * reference to the shared table rather than a copy, so two instances made for the same schema read
 * the very same Hashtable. The private constructor below means the factory methods are the only
 * way to create one.
 */
public class YouTubeTables {								
	/**
	 * Maps an upper-case schema name to its table of scripts. Java runs static initializers in
	 * textual order, so this map exists before the static block below calls put on it; if the
	 * block came first, that put would fail on a null map. Hashtable accepts no null keys or
	 * values, so every schema name and script placed here must be non-null.
	 */
	private static Hashtable<String, Hashtable<String, String>> schemas = new Hashtable<String, Hashtable<String,String>>();

	static {
    	// The table goes into schemas before a single script is added. That works because the map
    	// holds a reference to this object, so every later put on resources is visible under the
    	// YOUTUBE key. Only String keys and String values are ever put into it, even though the
    	// local variable is declared without type arguments.
    	Hashtable resources = new Hashtable<String,String>();
    	// toUpperCase() here uses the default locale, but the word contains no letter i, so the
    	// key comes out as YOUTUBE under every locale. getInstance upper-cases its argument the
    	// same way, which is why "YouTube", "youtube" and "YOUTUBE" all resolve to this entry.
    	schemas.put("YouTube".toUpperCase(), resources);  	  	  	

    	// One builder serves all 19 scripts. Each block appends its pieces, stores sb.toString()
    	// and then calls setLength(0), so the next script starts from an empty buffer. Without the
    	// reset, each stored script would carry every earlier script in front of it, and later
    	// lookups would return several concatenated documents.
    	StringBuilder sb = new StringBuilder();

    	// Activities table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	// None of the appended pieces contains a newline, so each stored script is one long line.
    	// The tabs and runs of spaces inside the literals only pad between tags and attributes.
    	// The rsb:info element opened here holds the table's column and input declarations, and it
    	// ends at the </rsb:info> piece just before the elementmap setting.
    	sb.append("\t<rsb:info title=\"Activities\" description=\"Query YouTube Activities. An Activity resource contains information about an action that a particular Channel, or User, has taken on YouTube.\">");
    	// Each attr element declares one column: name gives the column name, xs:type its data
    	// type, and key="true" marks Id as the key column. In this table Id has no other:xpath,
    	// unlike the snippet_ and contentDetails_ columns that follow. Its value is therefore not
    	// tied to a nested path the way theirs are.
    	sb.append("\t\t\t<attr   name=\"Id\"                                      xs:type=\"string\"    key=\"true\"                                                                 desc=\"The Id that YouTube uses to uniquely identify the activity.\"                                                                                                                                                                />");
    	// The other:xpath values join nested field names with underscores. The ChannelSections
    	// script confirms the pattern, pairing contentDetails_playlists with the slash path
    	// /json/items/contentDetails/playlists. The filter mode also differs between columns:
    	// optional here, single on ChannelId, and none on most of the rest.
    	sb.append("\t\t    <attr   name=\"PublishedAt\"                             xs:type=\"datetime\"  other:xpath=\"snippet_publishedAt\"     other:filter=\"optional\"              desc=\"The date and time that the activity occurred. The value is in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\"                                                                                                                    />");
    	// ChannelId pairs other:filter="single" with other:internalname="channelId". The column
    	// keeps its capitalised name, while the internal name uses the same lower-camel spelling
    	// as the last part of its xpath. Among the attr elements of Activities this is the only
    	// one that carries an internalname.
    	sb.append("\t\t<attr   name=\"ChannelId\"                               xs:type=\"string\"    other:xpath=\"snippet_channelId\"   other:internalname=\"channelId\"          other:filter=\"single\"          desc=\"The Id that YouTube uses to uniquely identify the channel associated with the activity.\"                                                                                                                                    />");
    	sb.append("\t\t<attr   name=\"Title\"                                   xs:type=\"string\"    other:xpath=\"snippet_title\"                                                desc=\"The title of the resource primarily associated with the activity.\"                                                                                                                                                          />");
    	// The split between this piece and the next falls between two attributes. The trailing
    	// spaces here and the leading spaces there merge into a single gap before desc, so the
    	// element reads the same as if it had been written in one literal.
    	sb.append("\t\t<attr   name=\"Description\"                             xs:type=\"string\"    other:xpath=\"snippet_description\"                                      ");
    	sb.append("    desc=\"The description of the resource primarily associated with the activity.\"                                                                                                                                                    />");
    	sb.append("\t\t<attr   name=\"ChannelTitle\"                            xs:type=\"string\"    other:xpath=\"snippet_channelTitle\"                                         desc=\"Channel title for the channel responsible for this activity.\"                                                                                                                                                               />");
    	sb.append("\t\t<attr   name=\"Type\"                                    xs:type=\"string\"    other:xpath=\"snippet_type\"                                                 desc=\"The type of activity that the resource describes. Valid values: bulletin, channelItem, comment (not currently returned), favorite, like, playlistItem, recommendation, social, subscription, and upload.\"                   />");
    	sb.append("\t\t<attr   name=\"GroupId\"                                 xs:type=\"string\"    other:xpath=\"snippet_groupId\"                                              desc=\"The group Id associated with the activity.\"                                                                                                                                                                                 />");
    	sb.append("\t\t<attr   name=\"ThumbnailsDefaultUrl\"                    xs:type=\"string\"    other:xpath=\"snippet_thumbnails_default_url\"                               desc=\"The URL of the default image thumbnail.\"                                                                                                                                                                                    />");
    	// This split lands inside the desc text. The piece ends with "the" and the next begins
    	// with " uploaded video", so the joined description reads "the uploaded video" with one
    	// space. StringBuilder joins pieces with nothing in between, so an edit at such a boundary
    	// must keep the characters on both sides exactly as they are.
    	sb.append("\t\t<attr   name=\"UploadVideoId\"                           xs:type=\"string\"    other:xpath=\"contentDetails_upload_videoId\"                                desc=\"The Id that YouTube uses to uniquely identify the");
    	sb.append(" uploaded video.\"                                                                                                                                                          />");
    	sb.append("\t\t<attr   name=\"LikeResourceIdKind\"                      xs:type=\"string\"    other:xpath=\"contentDetails_like_resourceId_kind\"                          desc=\"The type of the resource that received a positive (like) rating. \"                                                                                                                                                          />");
    	sb.append("\t\t<attr   name=\"LikeResourceIdVideoId\"                   xs:type=\"string\"    other:xpath=\"contentDetails_like_resourceId_videoId\"                       desc=\"The Id that YouTube uses to uniquely identify the video, if the rated resource is a video. This column is only present if the ResourceIdKind is youtube#video.\"                                                             />");
    	sb.append("\t\t<attr   name=\"FavoriteResourceIdKind\"                  xs:type=\"string\"    other:xpath=\"contentDetails_favorite_resourceId_kind\"                      desc=\"The type of the YouTube entity marked as a favorite. \"                                                                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"FavoriteResourceIdVideoId\"               xs:type=\"string\"    other:xpath=\"contentDetails_favorite_resourceId_videoId\"                   desc=\"The Id that YouTube uses to uniquely identify the favorite video.\"                                                                                                                                                          />");
    	// CommentResourceIdKind's self-closing "/>" arrives only in the next piece. The element is
    	// complete only after both appends have run in order, so removing or reordering one of the
    	// pair would leave a half-written tag inside the stored ACTIVITIES.RSD text.
    	sb.append("\t\t<attr   name=\"CommentResourceIdKind\"                   xs:type=\"string\"    other:xpath=\"contentDetails_comment_resourceId_kind\"                       desc=\"The comment on the API resource.\"                                                                           ");
    	sb.append("                                                                                                                />");
    	sb.append("\t\t<attr   name=\"CommentResourceIdVideoId\"                xs:type=\"string\"    other:xpath=\"contentDetails_comment_resourceId_videoId\"                    desc=\"The Id that YouTube uses to uniquely identify the video associated with a comment.\"                                                                                                                                         />");
    	sb.append("\t\t<attr   name=\"CommentResourceIdChannelId\"              xs:type=\"string\"    other:xpath=\"contentDetails_comment_resourceId_channelId\"                  desc=\"The Id that YouTube uses to uniquely identify the channel associated with a comment.\"                                                                                                                                       />");
    	sb.append("\t\t<attr   name=\"SubscriptionResourceIdKind\"              xs:type=\"string\"    other:xpath=\"contentDetails_subscription_resourceId_kind\"                  desc=\"The type of the subscription. A subscription is a channel that a user subscribed to. \"                                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"SubscriptionResourceIdChannelId\"         xs:type=\"string\"    other:xpath=\"contentDetails_subscription_resourceId_channelId\"             desc=\"The Id that YouTube uses to uniquely identify the channel that the user subscribed to. \"                                                                                                                                    />");
    	sb.append("\t\t<attr   name=\"PlaylistItemResourceIdKind\"              xs:type=\"string\"    other:xpath=\"contentDetails_playlistItem_resourceId_kind\"                  desc=\"The type of the playlist item.  \"                                                                                                                                       ");
    	sb.append("                                                    />");
    	sb.append("\t\t<attr   name=\"PlaylistItemResourceIdVideoId\"           xs:type=\"string\"    other:xpath=\"contentDetails_playlistItem_resourceId_videoId\"               desc=\"The Id that YouTube uses to uniquely identify the video that was added to the playlist. \"                                                                                                                                   />");
    	sb.append("\t\t<attr   name=\"PlaylistItemPlaylistId\"                  xs:type=\"string\"    other:xpath=\"contentDetails_playlistItem_playlistId\"                       desc=\"The value that YouTube uses to uniquely identify the playlist.\"                                                                                                                                                             />");
    	sb.append("\t\t<attr   name=\"PlaylistItemPlaylistItemId\"              xs:type=\"string\"    other:xpath=\"contentDetails_playlistItem_playlistItemId\"                   desc=\"The value that YouTube uses to uniquely identify the item in the playlist.\"                                                                                                                                                 />");
    	sb.append("\t\t<attr   name=\"RecommendationResourceIdKind\"            xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_resourceId_kind\"                desc=\"The type of the recommendation.  \"                                                                                                                                                                                          />");
    	sb.append("\t\t<attr   name=\"RecommendationResourceIdVideoId\"         xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_resourceId_videoId\"             desc=\"The Id that YouTube uses to uniquely identify the video, if the recommended resource is a video. \"                                                                                                                          />");
    	// Here the cut goes through the tag name itself: "<att" plus "r   name=..." rebuilds
    	// "<attr". A text search for the whole tag or column name within a single literal can miss
    	// columns written this way. Their declarations exist only after concatenation.
    	sb.append("\t\t<att");
    	sb.append("r   name=\"RecommendationResourceIdChannelId\"       xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_resourceId_channelId\"           desc=\"The Id that YouTube uses to uniquely identify the channel, if the recommended resource is a channel. \"                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"RecommendationReason\"                    xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_reason\"                         desc=\"The reason that the YouTube entity was recommended to the user. Valid values for this column : unspecified, videoFavorited, videoLiked, and videoWatched.\"                                                                  />");
    	sb.append("\t\t<attr   name=\"RecommendationSeedResourceIdKind\"        xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_seedResourceId_kind\"            desc=\"The type of the YouTube entity that caused the recommendation. \"                                                                                                                                                            />");
    	sb.append("\t\t<attr   name=\"RecommendationSeedResourceIdVideoId\"     xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_seedResourceId_videoId\"         desc=\"The Id that YouTube uses to uniquely identify the video, if the recommendation was caused by a particular video. \"                                                                                                          />");
    	sb.append("\t\t<attr   name=\"RecommendationSeedResourceIdChannelId\"   xs:type=\"string\"    other:xpath=\"contentDetails_recommendation_seedResourceId_channelId\"       desc=\"The Id that YouTube uses to uniquely identify the channel, if the recommendation was caused by a particular channel. \"                                                                                                      />");
    	// The cut falls inside the attribute name xs:type, so the following piece begins with
    	// ="string". The two appends must stay adjacent and in this order for the column to read
    	// as a string type.
    	sb.append("\t\t<attr   name=\"RecommendationSeedResourceIdPlaylistId\"  xs:type");
    	sb.append("=\"string\"    other:xpath=\"contentDetails_recommendation_seedResourceId_playlistId\"      desc=\"The Id that YouTube uses to uniquely identify the playlist, if the recommendation was caused by a particular playlist. \"                                                                                                    />");
    	sb.append("\t\t<attr   name=\"BulletinResourceIdKind\"                  xs:type=\"string\"    other:xpath=\"contentDetails_bulletin_resourceId_kind\"                      desc=\"The type of channel bulletin post. \"                                                                                                                                                                                        />");
    	sb.append("\t\t<attr   name=\"BulletinResourceIdVideoId\"               xs:type=\"string\"    other:xpath=\"contentDetails_bulletin_resourceId_videoId\"                   desc=\"The Id that YouTube uses to uniquely identify the video featured in a bulletin post, if the post refers to a video. \"                                                                                                       />");
    	sb.append("\t\t<attr   name=\"BulletinResourceIdChannelId\"             xs:type=\"string\"    other:xpath=\"contentDetails_bulletin_resourceId_channelId\"                 desc=\"The Id that YouTube uses to uniquely identify the channel featured in a bulletin post, if the post refers to a channel. \"                                                                                                   />");
    	sb.append("\t\t<attr   name=\"BulletinResourceIdPlaylistId\"            xs:type=\"string\"    other:xpath=\"contentDetails_bulletin_resourceId_playlistId\"                desc=\"The Id that YouTube uses to uniquely identify the playlist featured in a bulletin post, if the post refers to a playlist. \"                                                                                                 />");
    	sb.append("\t\t<attr   name=\"SocialType\"                              xs:type=\"string\"    other:xpath=\"contentDetails_social_type\"   ");
    	sb.append("                                desc=\"The name of the social network post. Valid values for this column: facebook, googlePlus, twitter, and unspecified. \"                                                                                                        />");
    	sb.append("\t\t<attr   name=\"SocialResourceIdKind\"                    xs:type=\"string\"    other:xpath=\"contentDetails_social_resourceId_kind\"                        desc=\"The type of the social network post. \"                                                                                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"SocialResourceIdVideoId\"                 xs:type=\"string\"    other:xpath=\"contentDetails_social_resourceId_videoId\"                     desc=\"The Id that YouTube uses to uniquely identify the video featured in a social network post, if the post refers to a video. \"                                                                                                 />");
    	sb.append("\t\t<attr   name=\"SocialResourceIdChannelId\"               xs:type=\"string\"    other:xpath=\"contentDetails_social_resourceId_channelId\"                   desc=\"The Id that YouTube uses to uniquely identify the channel featured in a social network post, if the post refers to a channel. \"                                                                                             />");
    	sb.append("\t\t<attr   name=\"SocialResourceIdPlaylistId\"              xs:type=\"string\"    other:xpath=\"contentDetails_social_resourceId_playlistId\"                  desc=\"The Id that YouTube uses to uniquely identify the playlist featured in a social network post. \"                                                                                                                             />");
    	// Another split inside a description: "soc" and "ial network post" join into "social
    	// network post". The closing quote and "/>" come with the second piece, so SocialAuthor's
    	// element ends there.
    	sb.append("\t\t<attr   name=\"SocialAuthor\"                            xs:type=\"string\"    other:xpath=\"contentDetails_social_author\"                                 desc=\"The author of the soc");
    	sb.append("ial network post.\"                                                                                                                                                                                     />");
    	sb.append("\t\t<attr   name=\"SocialReferenceUrl\"                      xs:type=\"string\"    other:xpath=\"contentDetails_social_referenceUrl\"                           desc=\"The URL of the social network post.\"                                                                                                                                                                                        />");
    	sb.append("\t\t<attr   name=\"SocialImageUrl\"                          xs:type=\"string\"    other:xpath=\"contentDetails_social_imageUrl\"                               desc=\"An image of the author of the post.\"                                                                                                                                                                                        />");
    	sb.append("\t\t<attr   name=\"ChannelItemResourceId\"                   xs:type=\"string\"    other:xpath=\"contentDetails_channelItem_resourceId\"                       desc=\"The Id of the YouTube entity that was added to the channel. \"                                                                                                                                                               />");
    	// Region is an input element rather than an attr. It carries no xpath and no xs:type, so
    	// it names a request parameter instead of mapping a field of the response.
    	// other:internalname="regionCode" links the user-facing name Region to the lower-camel
    	// parameter name, and other:mirrortooutput="true" is set on it as well.
    	sb.append("\t\t\t\t<input name=\"Region\"                             other:filter=\"optional\"     other:mirrortooutput=\"true\"  other:internalname=\"regionCode\" description=\"Instructs the API to filter by region. The parameter value is an ISO 3166-1 alpha-2 country code.\"                                                                                                                          />");
    	// Rows@Next has no filter mode and no internal name. Its description says it is meant for
    	// paging and should not be set by hand. The same input appears in most table scripts, but
    	// not in Captions, ChannelSections, Languages, Regions, Sys_Connect or
    	// VideoAbuseReportReasons.
    	sb.append("\t\t\t\t<input name=\"Rows@Next\"                               description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	// After the info block, elementmap is set to /json/ and relativexpath to items. Every
    	// table script except Sys_Connect repeats this same pair. The other:aggregate paths in
    	// later tables begin with /json/items/, which combines these two values.
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \tvalue=\"/json/\"  />");
    	// The set element is split into "<rsb:se" and "t attr=...". The tag name "<rsb:set" exists
    	// only once both pieces are appended one after the other.
    	sb.append("\t<rsb:se");
    	sb.append("t attr=\"relativexpath\"         value=\"items\"   />");
    	// A nested rsb:script with method="GET" wraps the call. youtubeadoSelect writes into the
    	// item named out, and the rsb:push inside the call pushes that item. The inner script
    	// closes first and the outer one, opened with the namespace declaration, closes second, so
    	// the two closing pieces at the end must stay in that order.
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("\t</rsb:script>");
    	// Keys are stored upper case with the .RSD suffix, which is exactly the form getResource
    	// produces after upper-casing the caller's name. For example, "Activities.rsd" becomes
    	// "ACTIVITIES.RSD" and finds this entry, while "Activities" without the suffix does not.
    	resources.put("ACTIVITIES.RSD", sb.toString());
    	// toString above has already produced a separate String holding the script. Resetting the
    	// length therefore empties only the builder and leaves the stored ACTIVITIES.RSD text
    	// untouched.
    	sb.setLength(0);
    	
    	
    	// Captions Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	// The info tag is split across two appends: this piece ends after the title attribute, and
    	// the description attribute together with the closing ">" comes in the next. The opening
    	// tag is well formed only after both appends.
    	sb.append("\t<rsb:info title=\"Captions\" ");
    	sb.append("\t\tdescription=\"Query YouTube Captions. A Caption resource represents a YouTube caption track.\">");
    	// In Captions the key column Id also carries other:filter="optional", and VideoId below is
    	// the single-filter column. In Activities, by contrast, the key Id carries no filter
    	// attribute at all.
    	sb.append("\t\t\t<attr  name=\"Id\"                      xs:type=\"string\"      key=\"true\"                            other:filter=\"optional\"                             desc=\"The Id that YouTube uses to uniquely identify the caption track.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                                    />");
    	// references="Videos.ID" links this column to the Id key of the Videos table, whose script
    	// is stored under VIDEOS.RSD in this same schema. If either name changes, the other must
    	// change with it, because the link exists only as this text.
    	sb.append("\t\t<attr  name=\"VideoId\"                 xs:type=\"string\"      other:xpath=\"snippet_videoId\"  other:internalname=\"videoId\"       other:filter=\"single\" references=\"Videos.ID\"      desc=\"The Id that YouTube uses to uniquely identify the video associated with the caption track.\"                                                                                                                                                                                                                                                                                                                                                                                                                                          />");
    	// xs:type="datetime" marks the ISO 8601 values the description mentions. The long run of
    	// spaces that continues into the next piece lies outside the quoted desc value, so only
    	// padding crosses this split.
    	sb.append("\t\t<attr  name=\"LastUpdated\"             xs:type=\"datetime\"    other:xpath=\"snippet_lastUpdated\"                                    desc=\"The date and time when the caption track was last updated. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\"                                                                                                                                     ");
    	sb.append("                                                                                                                                                                                                                                                                 />");
    	sb.append("\t\t<attr  name=\"TrackKind\"               xs:type=\"string\"      other:xpath=\"snippet_trackKind\"                                      desc=\"The type of the caption track. Valid values for this column: ASR (a caption track generated using automatic speech recognition); Forced (a caption track that plays when no other track is selected in the player. For example, a video that shows aliens speaking in an alien language might have a forced caption track to only show subtitles for the alien language); standard (a regular caption track. This is the default value).\"                                                                                            />");
    	sb.append("\t\t<attr  name=\"Language\"                xs:type=\"string\"      other:xpath=\"snippet_language\"                                       desc=\"The language of the caption track. The column value is a BCP-47 language tag.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                       />");
    	sb.append("\t\t<attr  name=\"Name\"                    xs:type=\"string\"      other:xpath=\"snippet_name\"                                           desc=\"The name of the caption track. The name is intended to be visible to the user as an option during playback.\"                                                                                                                                                                ");
    	sb.append("                                                                                                                                                                                                                                                         />");
    	sb.append("\t\t<attr  name=\"AudioTrackType\"          xs:type=\"string\"      other:xpath=\"snippet_audioTrackType\"                                 desc=\"The type of audio track associated with the caption track. Valid values for this column: commentary (the caption track corresponds to an alternate audio track that includes commentary, such as director commentary); descriptive (the caption track corresponds to an alternate audio track that includes additional descriptive audio); primary (the caption track corresponds to the primary audio track for the video, which is the audio track normally associated with the video); unknown (this is the default value).\"      />");
    	// IsCC and the other Is... columns that follow are declared xs:type="boolean". Every
    	// column in Captions is typed string, datetime or boolean.
    	sb.append("\t\t<attr  name=\"IsCC\"                    xs:type=\"boolean\"     other:xpath=\"snippet_isCC\"                                           desc=\"Indicates whether the track contains closed captions for the deaf and hard of hearing. The default value is false.\"                                                                                                                                                                                                                                                                                                                                                                                                                  />");
    	sb.append("\t\t<attr  name=\"IsLarge\"                 xs:type=\"boolean\"     other:xpath=\"snippet_isLarge\"                                        desc=\"Indicates whether the caption track uses large text for the vision-impaired. The default value is false.\"                                                                                                                                                                           ");
    	sb.append("                                                                                                                                                                                                                                                 />");
    	sb.append("\t\t<attr  name=\"IsEasyReader\"            xs:type=\"boolean\"     other:xpath=\"snippet_isEasyReader\"                                   desc=\"Indicates whether the caption track is formatted for easy reader, meaning it is at a third-grade level for language learners. The default value is false.\"                                                                                                                                                                                                                                                                                                                                                                           />");
    	sb.append("\t\t<attr  name=\"IsDraft\"                 xs:type=\"boolean\"     other:xpath=\"snippet_isDraft\"                                        desc=\"Indicates whether the caption track is a draft. If the value is true, then the track is not publicly visible. The default value is false.\"                                                                                                                                                                                                                                                                                                                                                                                           />");
    	// The description of IsAutoSynced is cut inside a word: "t" here and "o display captions."
    	// in the next piece join into "to display captions.". That piece also closes the element
    	// with "/>".
    	sb.append("\t\t<attr  name=\"IsAutoSynced\"            xs:type=\"boolean\"     other:xpath=\"snippet_isAutoSynced\"                                   desc=\"Indicates whether YouTube synchronized the caption track to the audio track in the video. The value will be true if a sync was explicitly requested when the caption track was uploaded. If the value is false, YouTube uses the time codes in the uploaded caption track to determine when t");
    	sb.append("o display captions.\"                                                                                                                                                                                                                    />");
    	sb.append("\t\t<attr  name=\"Status\"                  xs:type=\"string\"      other:xpath=\"snippet_status\"                                         desc=\"The status of the caption track. Valid values for this column: failed, serving, syncing.\"                                                                                                                                                                                                                                                                                                                                                                                                                                            />");
    	sb.append("\t\t<attr  name=\"FailureReason\"           xs:type=\"string\"      other:xpath=\"snippet_failureReason\"                                  desc=\"The reason that YouTube failed to process the caption track. Valid values: processingFailed (YouTube failed to process the uploaded caption track); unknownFormat (the format of the caption track was not recognized); unsupportedFormat (the format of the caption track is not supported).\"                                                                                                                                                                                                                                       />");
    	// The info block for Captions ends here. Any new column or input for this table has to be
    	// appended before this piece, because everything after it is the elementmap, relativexpath
    	// and call section.
    	sb.append("\t\t\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\" />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"  />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as CAPTIONS.RSD. getResourceNames lists the table under this exact upper-case
    	// spelling, because the key is kept just as it is written here.
    	resources.put("CAPTIONS.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// Channels table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Channels\" description=\"Query YouTube Channels.\">");
    	// Channels is keyed by Id, which also carries other:filter="single" and
    	// other:internalname="id". The long run of spaces after "/>" lies outside any element, so
    	// it adds only padding to the stored script.
    	sb.append("\t\t\t<attr   name=\"Id\"                         xs:type=\"string\"   other:filter=\"single\"  other:internalname=\"id\"       key=\"true\"                                                                          desc=\"The Id that YouTube uses to uniquely identify the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                 />                                                                                                                                                                                                                                             ");
    	// Most Channels columns carry other:filter="unsupported". The only exceptions are Id,
    	// which is single, and PublishedAt and SearchTerms, which are searchspecific. columnsize
    	// declares a length: 30 here, 1000 on Description and 30 on FeaturedChannelsTitle, the
    	// last two matching the maximum lengths their own descriptions state.
    	sb.append("\t\t\t\t<attr   name=\"Title\"                      xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_title\"                   columnsize=\"30\"     desc=\"The title of the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                                                  />                                                                                                                                                                                                                 ");
    	// The cut falls right after the opening quote of the filter value, so the next piece
    	// starts with unsupported". The attribute reads other:filter="unsupported" only when the
    	// two pieces stay together and in order.
    	sb.append("\t\t<attr   name=\"Description\"                xs:type=\"string\"   other:filter=\"");
    	sb.append("unsupported\"                     other:xpath=\"snippet_description\"             columnsize=\"1000\"   desc=\"The description of the channel. The value of the column has a maximum length of 1000 characters.\"                                                                                                                                                                                                                                                                                                                                                                           />");
    	sb.append("\t\t<attr   name=\"PublishedAt\"                xs:type=\"datetime\" other:filter=\"searchspecific\"                  other:xpath=\"snippet_publishedAt\"                                 desc=\"The date and time that the channel was created. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\"                                                                                                                                                                                                                                                                                                                                                        />");
    	sb.append("\t\t<attr   name=\"ThumbnailsDefaultUrl\"       xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_thumbnails_default_url\"                      desc=\"The URL of the default image thumbnail.\"                                                                                                                                                                                                                                                                                                                                                                                                                                    />");
    	// The split goes through the attribute name, "ot" plus "her:xpath", so DefaultLanguage's
    	// xpath of snippet_defaultLanguage exists only in the concatenated text.
    	sb.append("\t\t<attr   name=\"DefaultLanguage\"            xs:type=\"string\"   other:filter=\"unsupported\"                     ot");
    	sb.append("her:xpath=\"snippet_defaultLanguage\"                             desc=\"This column is confidential to trusted testers.\"                                                                                                                                                                                                                                                                                                                                                                                                                            />");
    	sb.append("\t\t<attr   name=\"LiveBroadcastContent\"       xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_liveBroadcastContent\"                        desc=\"An indication of whether a video or channel resource has live broadcast content.\"                                                                                                                                                                                                                                                                                                                                                                                           />");
    	sb.append("\t\t<attr   name=\"LocalizedTitle\"             xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_localized_title\"                             desc=\"This column is confidential to trusted testers. The localized video title.\"                                                                                                                                                                                                                                                                                                                                                                                                 />                                                                                                                                                            ");
    	// This piece begins with spaces and tabs before "<attr". They join the padding left after
    	// LocalizedTitle's "/>" in the previous piece into one gap between elements.
    	sb.append("                                                        \t\t<attr   name=\"LocalizedDescription\"       xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_localized_description\"                       desc=\"This column is confidential to trusted testers. The localized video description.\"                                                                                                                                                                                                                                                                                                                                                                                           />");
    	// This single append carries two columns: Country completely, then ViewCount up to the end
    	// of its desc. ViewCount's closing "/>" arrives in the next piece. ViewCount is typed
    	// long, like the CommentCount, SubscriberCount and VideoCount counts after it.
    	sb.append("\t\t<attr   name=\"Country\"                    xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"snippet_country\"                                     desc=\"The country with which the channel is associated. \"                                                                                                                                                                                                                                                                                                                                                                                                                         />                                                                                                                                                                                                                                 <attr   name=\"ViewCount\"                  xs:type=\"long\"     other:filter=\"unsupported\"                     other:xpath=\"statistics_viewCount\"                                desc=\"The number of times the channel has been viewed.\"                                                                                                                                                                            ");
    	sb.append("                                                                                                                                                                                                                                               />");
    	sb.append("\t\t<attr   name=\"CommentCount\"               xs:type=\"long\"     other:filter=\"unsupported\"                     other:xpath=\"statistics_commentCount\"                             desc=\"The number of comments for the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                                    />");
    	sb.append("\t\t<attr   name=\"SubscriberCount\"            xs:type=\"long\"     other:filter=\"unsupported\"                     other:xpath=\"statistics_subscriberCount\"                          desc=\"The number of subscribers that the channel has.\"                                                                                                                                                                                                                                                                                                                                                                                                                            />");
    	// HiddenSubscriberCount is typed boolean. It reads statistics_hiddenSubscriberCount from
    	// the same statistics branch as the long counts, so a column's xs:type is chosen per
    	// field, not per branch.
    	sb.append("\t\t<attr   name=\"HiddenSubscriberCount\"      xs:type=\"boolean\"  other:filter=\"unsupported\"                     other:xpath=\"statistics_hiddenSubscriberCount\"                    desc=\"Indicates whether the subscriber count of the channel is publicly visible.\"                                                                                                                                                                                        ");
    	sb.append("                                                                                                                                                                                                         />");
    	sb.append("\t\t<attr   name=\"VideoCount\"                 xs:type=\"long\"     other:filter=\"unsupported\"                     other:xpath=\"statistics_videoCount\"                               desc=\"The number of videos uploaded to the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                              />   ");
    	sb.append("\t\t<attr   name=\"RelatedPlaylistsLikes\"      xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"contentDetails_relatedPlaylists_likes\"               desc=\"The Id of the playlist that contains the liked videos of the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"RelatedPlaylistsFavorites\"  xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"contentDetails_relatedPlaylists_favorites\"           desc=\"The Id of the playlist that contains the favorite videos of the channel.\"                                                                                                                                                                                                                             ");
    	sb.append("                                                                                                                                                                      />");
    	sb.append("\t\t<attr   name=\"RelatedPlaylistsUploads\"    xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"contentDetails_relatedPlaylists_uploads\"             desc=\"The Id of the playlist that contains the uploaded videos of the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                   />");
    	sb.append("\t\t<attr   name=\"RelatedPlaylistsWatchLater\" xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"contentDetails_relatedPlaylists_watchLater\"          desc=\"The Id of the watch later playlist for the channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                        />");
    	sb.append("\t\t<attr   name=\"GooglePlusUserId\"           xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"contentDetails_googlePlusUserId\"                     desc=\"The GooglePlusUserId object identifies the Google+ profile Id associated with this channel.\"                                                                                                                                                                                                                                                                                                                                              ");
    	sb.append("                                  />");
    	sb.append("\t\t<attr   name=\"PrivacyStatus\"              xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"status_privacyStatus\"                                desc=\"Privacy status of the channel. Valid values for this column: private, public, unlisted.\"                                                                                                                                                                                                                                                                                                                                                                                    />");
    	sb.append("\t\t<attr   name=\"IsLinked\"                   xs:type=\"boolean\"  other:filter=\"unsupported\"                     other:xpath=\"status_isLinked\"                                     desc=\"Indicates whether the channel data identifies a user who is already linked to either a YouTube username or a Google+ account. A user who has one of these links already has a public YouTube identity, which is a prerequisite for several actions, such as uploading videos.\"                                                                                                                                                                                              />");
    	sb.append("\t\t<attr   name=\"LongUploadsStatus\"          xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"status_longUploadsStatus\"                            desc=\"Indicates whether the channel is eligible to upload videos that are more than 15 minutes long. This column is only returned if the channel owner authorized the API request. See the YouTube Help Center for more information about this feature.\"                                                                                                                                                                                                                          />");
    	// This piece holds only indentation. The Keywords element starts in the next append, so
    	// the two lines together form one column declaration.
    	sb.append("\t\t");
    	sb.append("<attr   name=\"Keywords\"                   xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_keywords\"                   desc=\"Keywords associated with your channel. The value is a space-separated list of strings.\"                                                                                                                                                                                                                                                                                                                                                                                     />");
    	sb.append("\t\t<attr   name=\"DefaultTab\"                 xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_defaultTab\"                 desc=\"The content tab that users should display by default when viewers arrive at your channel page.\"                                                                                                                                                                                                                                                                                                                                                                             />");
    	sb.append("\t\t<attr   name=\"TrackingAnalyticsAccountId\" xs:type=\"string\"   other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_trackingAnalyticsAccountId\" desc=\"The Id for a Google Analytics account that you want to use to track and measure traffic to your channel.\"                                                                                                                                                                                                                                                                                                                                                                   />");
    	// The cut falls between the name attribute and xs:type of ModerateComments, so only
    	// whitespace crosses it. The element's attributes resume in the next piece.
    	sb.append("\t\t<attr   name=\"ModerateComments\"     ");
    	sb.append("      xs:type=\"boolean\"  other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_moderateComments\"           desc=\"This setting determines whether user-submitted comments left on the channel page need to be approved by the channel owner to be publicly visible. The default value is false.\"                                                                                                                                                                                                                                                                                              />");
    	sb.append("\t\t<attr   name=\"ShowRelatedChannels\"        xs:type=\"boolean\"  other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_showRelatedChannels\"        desc=\"This setting indicates whether YouTube should show an algorithmically generated list of related channels on your channel page.\"                                                                                                                                                                                                                                                                                                                                             />");
    	sb.append("\t\t<attr   name=\"ShowBrowseView\"             xs:type=\"boolean\"  other:filter=\"unsupported\"                     other:xpath=\"brandingSettings_channel_showBrowseView\"             desc=\"This setting indicates whether the channel page should display content in a browse or feed view. For example, the browse view might display separate sections for uploaded videos, playlists, and liked videos. The feed view, on the other hand, displays the activity feed of the channel.\"                                                                                                                                                                               />");
    	// The split goes through the attribute name, "other:filte" plus "r=", so
    	// FeaturedChannelsTitle's filter value of unsupported appears only once both pieces are
    	// joined.
    	sb.append("\t\t<attr   name=\"FeaturedChannelsTitle\"      xs:type=\"string\"   other:filte");
    	sb.append("r=\"unsupported\"                     other:xpath=\"brandingSettings_channel_featuredChannelsTitle\"     columnsize=\"30\" desc=\"The title that displays above the featured channels module. The title has a maximum length of 30 characters.\"                                                                                                                                                                                                                                                                                                                                                               />");
    	// SearchTerms is declared as a column, yet it has no xpath. It carries internalname q,
    	// mirrortooutput true and the searchspecific filter mode. Among the columns it shares that
    	// mode only with PublishedAt, while several of the inputs below carry it as well.
    	sb.append("\t\t<attr   name=\"SearchTerms\"                xs:type=\"string\"   other:filter=\"searchspecific\"  other:mirrortooutput=\"true\"    other:internalname=\"q\"                                   desc=\"The SearchTerms parameter specifies the query term to search for.\"                                                                                                                                                                                                                                                                                                                                                                                                          />");
    	// The XML comments inside these literals become part of the stored script text. They group
    	// the inputs into channel-specific ones (CategoryId, ForUsername, Language) and searching
    	// ones (ChannelId, Region, SafeSearch, Rating, Relevance).
    	sb.append("\t\t        <!-- Channel Specific Filters-->");
    	// CategoryId is the only channel-specific input with the single filter mode. ForUsername
    	// and Language, which follow, are optional.
    	sb.append("    <input  name=\"CategoryId\"                other:filter=\"single\"   other:internalname=\"categoryId\"  desc=\"The Id of the associated YouTube guide category.\"                                                                                                                                                                                                                                                                                                                                                                                                                           />");
    	// The description is cut inside "associated": "associa" here and "ted with the channel."
    	// in the next piece. The closing "/>" also comes with that second piece.
    	sb.append("    <input  name=\"ForUsername\"               other:filter=\"optional\"                          desc=\"The username associa");
    	sb.append("ted with the channel. \"                                                                                                                                                                                                                                                                                                                                                                                                                                 />");
    	// The Language input maps to the internal name Hl. The ChannelSections, PlayLists,
    	// Regions, VideoAbuseReportReasons, VideoCategories and Videos scripts use the same
    	// pairing.
    	sb.append("    <input  name=\"Language\"                  other:filter=\"optional\" other:internalname=\"Hl\"  desc=\"Retrieve localized resource metadata for a specific application language that the YouTube website supports.\"                                                                                                                                                                                                                                                                                                                                                                />");
    	sb.append("        <!-- Searching Filters-->");
    	sb.append("    <input  name=\"ChannelId\"        other:filter=\"searchspecific\" other:internalname=\"channelId\"      desc=\"The Id that YouTube uses to uniquely identify a channel.\"                                                                                                                                                                                                                                                                                                                                                                                                                   />");
    	sb.append("\t\t<input  name=\"Region\"           other:filter=\"searchspecific\" other:internalname=\"RegionCode\"     desc=\"The country associated with the channel.\"                                                                                                                                                                                                                             ");
    	sb.append("                                                                                                                                                                                                      />");
    	// SafeSearch, Rating and Relevance carry no other:internalname. Only their names and the
    	// searchspecific mode appear in the script for them.
    	sb.append("\t\t<input  name=\"SafeSearch\"       other:filter=\"searchspecific\"                                     desc=\"Indicates whether the search results should include restricted content as well as standard content. Acceptable values: moderate, none, or strict.\"                                                                                                                                                                                                                                                                                                                          />");
    	sb.append("\t\t<input  name=\"Rating\"           other:filter=\"searchspecific\"                                     desc=\"Resources are sorted from highest to lowest rating.\"                                                                                                                                                                                                                                                                                                                                                                                                                        />");
    	sb.append("\t\t<input  name=\"Relevance\"        other:filter=\"searchspecific\"                                     desc=\"Resources are sorted based on their relevance to the search query. This is the default value for this parameter.\"                                                                                                                                                                                                                                                                                                                                                           />");
    	// The description is cut inside "multiple": "mult" plus "iple pages". The closing quote
    	// and "/>" arrive with the second piece.
    	sb.append("\t\t\t\t<input  name=\"Rows@Next\" description=\"This is used to page through mult");
    	sb.append("iple pages of results and should not be set manually.\"/>");
    	sb.append("\t</rsb:info>");
    	// The padding between rsb:set and attr is two spaces here rather than one. Whitespace
    	// between a tag name and its attributes has no effect on the stored structure.
    	sb.append("\t\t<rsb:set  attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	sb.append("\t<rsb:set  attr=\"relativexpath\"            value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as CHANNELS.RSD. The references="Channels.ID" attributes in later tables point at
    	// the Id column declared in this script.
    	resources.put("CHANNELS.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// ChannelSections Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"> ");
    	sb.append("\t<rsb:info title=\"ChannelSections\" description=\"Query YouTube ChannelSections. A ChannelSection contains information about a set of Videos that a Channel has chosen to feature.\">");
    	// ChannelSections is keyed by Id, which is single-filtered with internalname id. This
    	// follows the same pattern as Channels, Comments, PlayLists and Videos.
    	sb.append("\t\t  <attr   name=\"Id\"                      xs:type=\"string\"   key=\"true\"                 other:internalname=\"id\"            other:filter=\"single\"                                                             desc=\"The Id that YouTube uses to uniquely identify the channel section.\"                                                                                                                                                                                                                                                                                         />");
    	sb.append("\t\t  <attr   name=\"Type\"                    xs:type=\"string\"   other:xpath=\"snippet_type\"                                                                           desc=\"The type of the channel section.\"                                                                                                                                                                                                                                                                                                                           />");
    	sb.append("\t\t  <attr   name=\"Style\"                   xs:type=\"string\"   other:xpath=\"snippet_style\"                                                                          desc=\"The format in which the channel section displays.\"                                                                                                                                                                                                                                                                                                          />");
    	// The internal name value is cut in two: "cha" here and "nnelId" in the next piece give
    	// channelId. The same column is also single-filtered and carries references="Channels.ID".
    	sb.append("\t\t  <attr   name=\"ChannelId\"               xs:type=\"string\"   other:xpath=\"snippet_channelId\"   other:internalname=\"cha");
    	sb.append("nnelId\"      other:filter=\"single\"     references=\"Channels.ID\" desc=\"The Id that YouTube uses to uniquely identify the channel.\"                                                                                                                                                                                                                                                                                                 />");
    	// Title declares columnsize 100, the same size that Videos gives its Title column.
    	sb.append("\t\t  <attr   name=\"Title\"                   xs:type=\"string\"   other:xpath=\"snippet_title\"               columnsize=\"100\"                                           desc=\"The title of the section.\"                                                                                                                                                                                                                                                                                                                                  />");
    	// Position is typed integer. It is the only integer column in ChannelSections.
    	sb.append("\t\t  <attr   name=\"Position\"                xs:type=\"integer\"  other:xpath=\"snippet_position\"                                                                       desc=\"The position of the section on the channel page.\"                                                                                                                                                                                                                                                                                                           />");
    	sb.append("\t\t  <attr   name=\"DefaultLanguage\"         xs:type=\"string\"   other:xpath=\"snippet_defaultLanguage\"                                                                desc=\"The language of the text in the Title column.\"                                                                                                                                                                                                                                                                                                      ");
    	sb.append("        />");
    	sb.append("\t\t  <attr   name=\"LocalizedTitle\"          xs:type=\"string\"   other:xpath=\"snippet_localized_title\"                                                                desc=\"The localized channel section title.\"                                                                                                                                                                                                                                                                                                                       />");
    	// PlaylistsAggregate pairs an underscore xpath, contentDetails_playlists, with an
    	// other:aggregate path, /json/items/contentDetails/playlists, that names the same nested
    	// field with slashes. The slash path starts with the elementmap /json/ and the
    	// relativexpath items that are set after the info block. The column is declared string,
    	// although its description speaks of a list of playlist Ids.
    	sb.append("\t\t  <attr   name=\"PlaylistsAggregate\"      xs:type=\"string\"   other:xpath=\"contentDetails_playlists\"    other:aggregate=\"/json/items/contentDetails/playlists\"     desc=\"A list of one or more playlist Ids that are featured in a channel section. You must specify a list of playlist Ids if the type of the ChannelSection is either singlePlaylist or multiplePlaylists, and this column should not be specified for other types of sections. If the type is singlePlaylist, this list must specify exactly one playlist Id.\"    />");
    	// ChannelsAggregate follows the same pattern as PlaylistsAggregate, with
    	// contentDetails_channels as the xpath and /json/items/contentDetails/channels as the
    	// aggregate path.
    	sb.append("\t\t  <attr   name=\"ChannelsAggregate\"       xs:type=\"string\"   other:xpath=\"contentDetails_channels\"     other:aggregate=\"/json/items/contentDetails/channels\"      desc=\"A list of one or more channel Ids that are featured in a channel section. You must specify a list of channel Ids if the Type of the ChannelSection is multipleChannels, and this column should not be specified for other types of sections. You cannot include your own channel in the list.\"                                                              />");
    	sb.append("\t    <input  name=\"Language\"                other:internalname=\"Hl\"                       other:filter=\"optional\"    desc=\"Retrieve localized resource metadata for a specific application language that the YouTube website supports.\"                                                                                                                                                                      ");
    	// This piece finishes the Language input with its "/>" and then declares the whole
    	// OnBehalfOfContentOwner input, so one append here covers the end of one element and the
    	// entirety of the next.
    	sb.append("                                                                          />      <input  name=\"OnBehalfOfContentOwner\"  other:internalname=\"onBehalfOfContentOwner\"   other:filter=\"optional\"    desc=\"This parameter is intended exclusively for YouTube content partners.\"                                                                                                                                                                                                                                                                                       />");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as CHANNELSECTIONS.RSD. The script contains no Rows@Next input.
    	resources.put("CHANNELSECTIONS.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// Comments Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Comments\" description=\"Query YouTube Comments.\">");
    	// Comments is keyed by Id, which is single-filtered with internalname id. In this table
    	// only Id and ParentId carry a filter mode.
    	sb.append("\t\t\t<attr   name=\"Id\"                           xs:type=\"string\"    key=\"true\"                           other:internalname=\"id\"     other:filter=\"single\"     desc=\"The Id that YouTube uses to uniquely identify the comment.\"/>");
    	// ChannelId references Channels.ID but carries no filter or internal name. The tabs inside
    	// the literal fall between the name and xs:type attributes, so they are only padding.
    	sb.append("\t\t<attr   name=\"ChannelId\"       \t\t\t        xs:type=\"string\"    other:xpath=\"snippet_channelId\"                     references=\"Channels.ID\"    desc=\"The Id of the YouTube channel associated with the comment. If the comment is a video comment, then this column identifies the channel of the video, and the VideoId column identifies the video. If the comment is a channel comment, then this column identifies the channel that the comment is about.\"/>");
    	sb.append("\t\t<attr   name=\"VideoId\"       \t\t\t\t        xs:type=\"string\"    other:xpath=\"snippet_videoId\"                       references=\"Videos.ID\"      desc=\"The Id of the video that the comment refers to. \" />");
    	// The description refers to TextFormat, which is declared further down as an optional
    	// input with the internal name textFormat rather than as a column.
    	sb.append("\t\t<attr   name=\"TextDisplay\"      \t\t\t      xs:type=\"string\"    other:xpath=\"snippet_textDisplay\"                                               desc=\"The text of the comment. The text can be retrieved in either plaintext or HTML. The TextFormat pseudo column specifies the desired text format.\" />");
    	sb.append("\t\t<attr   name=\"TextOriginal\"    \t\t\t        xs:type=\"string\"    other:xpath=\"snippet_textOriginal\"                                              desc=\"The original, raw text of the comment as it was initially posted or last updated. The original text is only returned if it is accessible to the authenticated user, which is only guaranteed if the user is the author of the comment.\" />");
    	// ParentId is single-filtered with internalname parentId. Its description is cut after
    	// "was " and resumes with "submitted as a reply", so the joined text keeps exactly one
    	// space.
    	sb.append("\t\t<attr   name=\"ParentId\"         \t\t        xs:type=\"string\"    other:xpath=\"snippet_parentId\"     other:internalname=\"parentId\"           other:filter=\"single\" desc=\"The unique Id of the parent comment. This column value is only set if the comment was ");
    	sb.append("submitted as a reply to another comment.\" />");
    	sb.append("\t\t<attr   name=\"AuthorDisplayName\"            xs:type=\"string\"    other:xpath=\"snippet_authorDisplayName\"                                         desc=\"The display name of the user who posted the comment.\"       />");
    	sb.append("\t\t<attr   name=\"AuthorProfileImageUrl\"        xs:type=\"string\"    other:xpath=\"snippet_authorProfileImageUrl\"                                     desc=\"The URL for the avatar of the user who posted the comment.\" />");
    	sb.append("\t\t<attr   name=\"AuthorChannelUrl\"             xs:type=\"string\"    other:xpath=\"snippet_authorChannelUrl\"                                          desc=\"The URL of the YouTube channel of the comment author, if available.\" />");
    	sb.append("\t\t<attr   name=\"AuthorChannelIdValue\"         xs:type=\"string\"    other:xpath=\"snippet_authorChannelId_value\"                                     desc=\"The Id of the YouTube channel of the comment author, if available.\"  />");
    	sb.append("\t\t<attr   name=\"AuthorGoogleplusProfileUrl\"   xs:type=\"string\"    other:xpath=\"snippet_authorGoogleplusProfileUrl\"                                desc=\"The URL of the Google+ profile of the comment author, if available.\" />");
    	sb.append("\t\t<attr   name=\"CanRate\"                      xs:type=\"boolean\"   other:xpath=\"snippet_canRate\"                                                   desc=\"This setting indicates whether the current viewer can rate the comment.\" />");
    	sb.append("\t\t<attr   name=\"ViewerRating\"                 xs:type=\"string\"    other:xpath=\"snippet_viewerRating\"                                              desc=\"The rating the viewer has given to this comment. Valid values for this column: like, none. Note that this column does not currently identify dislike ratings. The column value is like if the viewer has rated the comment positively. The value is none in all other cases, including the user having given the comment a negative rating or not having rated the comment. \" />");
    	// The cut falls inside xs:type, so the next piece starts with ="integer". LikeCount is
    	// therefore typed integer here, whereas the Videos table declares its LikeCount as long.
    	sb.append("\t\t<attr   name=\"LikeCount\"                    xs:type");
    	sb.append("=\"integer\"   other:xpath=\"snippet_likeCount\"                                                 desc=\"The total number of likes (positive ratings) the comment has received.\"  />");
    	// ModerationStatus is read-only in this table. Its description says the value is absent
    	// when the query filtered on Id.
    	sb.append("\t\t<attr   name=\"ModerationStatus\"             xs:type=\"string\"    other:xpath=\"snippet_moderationStatus\"                                          desc=\"The moderation status of the comment. This value is only returned if the API request was authorized by the owner of the channel or the video on which the requested comments were made. In addition, note that this value is not set if the query filtered on the Id column. Valid values: heldForReview, likelySpam, published, rejected.\"  />");
    	sb.append("\t\t<attr   name=\"PublishedAt\"                  xs:type=\"datetime\"  other:xpath=\"snippet_publishedAt\"                                               desc=\"The date and time when the comment was orignally published. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	sb.append("\t\t<attr   name=\"UpdatedAt\"                    xs:type=\"datetime\"  other:xpath=\"snippet_updatedAt\"                                                 desc=\"The date and time when the comment was last updated. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	sb.append("\t\t\t\t<input  name=\"TextFormat\" other:filter=\"optional\"  other:internalname=\"textFormat\"  desc=\"This parameter indicates whether the API should return comments formatted as HTML or as plaintext.\"/>");
    	sb.append("\t\t<input  name=\"Rows@Next\"  description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \tvalue=\"/json/\" />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\" />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as COMMENTS.RSD.
    	resources.put("COMMENTS.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// CommentThreads Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"CommentThreads\" description=\"Query YouTube CommentThreads. A CommentThread record contains information about a YouTube comment thread, a top-level comment and replies, if any exist, to that comment.\">");
    	// CommentThreads exposes Id, ChannelId and VideoId as single-filtered columns, each with a
    	// lower-camel internal name. ChannelId references Channels.ID and VideoId references
    	// Videos.ID.
    	sb.append("\t\t\t<attr name=\"Id\"                                     xs:type=\"string\"    key=\"true\"                            other:filter=\"single\"     other:internalname=\"id\"        desc=\"The Id that YouTube uses to uniquely identify the comment thread.\"/>");
    	sb.append("\t\t<attr name=\"ChannelId\"   \t\t\t\t\t\t                xs:type=\"string\"    other:xpath=\"snippet_channelId\"       other:filter=\"single\"     other:internalname=\"channelId\" references=\"Channels.ID\"              desc=\"The YouTube channel that is associated with the comments in the thread. The VideoId column identifies the video. If the comments are about a video, then the value identifies the channel that uploaded the video. If the comments refer to the channel itself, the VideoId column will not have a value.\" />");
    	sb.append("\t\t<attr name=\"VideoId\"            \t\t\t\t            xs:type=\"string\"    other:xpath=\"snippet_videoId\"         other:filter=\"single\"     other:internalname=\"videoId\"   references=\"Videos.ID\"                desc=\"The Id of the video that the comments refer to, if any. If this column is not present or does not have a value, then the thread applies to the channel and not to a specific video.\" />");
    	// TopCommentId reads snippet_topLevelComment_id. The top-level comment's own fields sit
    	// one level deeper, behind snippet_topLevelComment_snippet_, so several xpaths here run
    	// four names deep.
    	sb.append("\t\t<attr name=\"TopCommentId\"       \t\t\t\t\t          xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_id\"                                                desc=\"The Id of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"PublishedAt\"                            xs:type=\"datetime\"  other:xpath=\"snippet_topLevelComment_snippet_publishedAt\"                               desc=\"The publish date of the top-level comment of the thread. \" />");
    	// The type value is cut as "datet" plus "ime", so UpdatedAt is typed datetime only after
    	// the two pieces join.
    	sb.append("\t\t<attr name=\"UpdatedAt\"                              xs:type=\"datet");
    	sb.append("ime\"  other:xpath=\"snippet_topLevelComment_snippet_updatedAt\"                                 desc=\"The last update date of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentChannelId\" \t\t\t\t            xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_channelId\"                                 desc=\"The Id of the channel associated with the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentVideoId\"     \t\t\t\t          xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_videoId\"                                   desc=\"The Id of the video associated with the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentTextDisplay\" \t\t\t\t          xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_textDisplay\"                               desc=\"The display text of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentTextOriginal\"\t\t\t\t          xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_textOriginal\"                              desc=\"The original text of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentParentId\"    \t\t\t\t          xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_parentId\"                                  desc=\"The Id of the parent of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentAuthorDisplayName\"            xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_authorDisplayName\"                         desc=\"The display name of the author of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentAuthorChannelIdValue\"         xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_authorChannelId_value\"                     desc=\"The Id of the channel of the author of the top-level comment of the thread. \" />");
    	// The xpath is split as "snippet_topLevelComment" plus "_snippet_canRate". The path reads
    	// correctly only when both pieces stay adjacent.
    	sb.append("\t\t<attr name=\"TopCommentCanRate\"           \t\t        xs:type=\"boolean\"   other:xpath=\"snippet_topLevelComment");
    	sb.append("_snippet_canRate\"                                   desc=\"Whether the current user can rate the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentViewerRating\"       \t\t      xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_viewerRating\"                              desc=\"The viewer rating of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentLikeCount\"          \t\t      xs:type=\"integer\"   other:xpath=\"snippet_topLevelComment_snippet_likeCount\"                                 desc=\"The like count of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"TopCommentModerationStatus\"             xs:type=\"string\"    other:xpath=\"snippet_topLevelComment_snippet_moderationStatus\"                          desc=\"The moderation status of the top-level comment of the thread. \" />");
    	sb.append("\t\t<attr name=\"CanReply\"                               xs:type=\"boolean\"   other:xpath=\"snippet_canReply\"                                                          desc=\"This setting indicates whether the current viewer can reply to the thread.\" />");
    	sb.append("\t\t<attr name=\"TotalReplyCount\"                        xs:type=\"integer\"   other:xpath=\"snippet_totalReplyCount\"                                                   desc=\"The total number of replies that have been submitted in response to the top-level comment.\" />");
    	sb.append("\t\t<attr name=\"IsPublic\"                               xs:type=\"boolean\"   other:xpath=\"snippet_isPublic\"                                                          desc=\"This setting indicates whether the thread, including all of its comments and comment replies, is visible to all YouTube users.\" />");
    	// CommentsAggregate reads replies_comments_snippet as its xpath, while its aggregate path
    	// is /json/items/replies/comments. The xpath names one more level, snippet, than the
    	// aggregate path does.
    	sb.append("\t\t<attr name=\"CommentsAggregate\"                      xs:type=\"string\"    other:xpath=\"replies_comments_snippet\"  other:aggregate=\"/json/items/replies/comments\"  desc=\"A list of one or more replies to the top-level comment. \"  />");
    	// The split falls between "other:" and "internalname", so AllThreadsRelatedToChannelId
    	// gets its internal name allThreadsRelatedToChannelId only once the pieces are joined.
    	sb.append("\t\t\t\t<input name=\"AllThreadsRelatedToChannelId\"   other:filter=\"single\"    other:");
    	sb.append("internalname=\"allThreadsRelatedToChannelId\"   desc=\"Instructs the API to return all comment threads associated with the specified channel.\"/>");
    	// ModerationStatus and TextFormat are optional inputs with lower-camel internal names.
    	// Comments declares a TextFormat input of the same shape.
    	sb.append("\t\t<input name=\"ModerationStatus\"               other:filter=\"optional\"  other:internalname=\"moderationStatus\"   desc=\"Set this parameter to limit the returned comment threads to a particular moderation state.\"/>");
    	sb.append("\t\t<input name=\"TextFormat\"                     other:filter=\"optional\"  other:internalname=\"textFormat\"   desc=\"Set the value of this parameter to HTML or plainText.\"/>");
    	sb.append("\t\t\t\t\t\t<input name=\"Rows@Next\"  description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \tvalue=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"         value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as COMMENTTHREADS.RSD.
    	resources.put("COMMENTTHREADS.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// GuideCategories Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"GuideCategories\" description=\"Query YouTube GuideCategories. A GuideCategory resource identifies a category that YouTube algorithmically assigns based on a content of a channel or other indicators, such as the popularity of the channel.\">");
    	sb.append("\t\t\t<attr   name=\"Id\"           xs:type=\"string\"  key=\"true\"        other:internalname=\"id\"                 other:filter=\"single\"                                               desc=\"The Id that YouTube uses to uniquely identify the guide category.\"/>");
    	// ChannelId references Channels.ID without a filter. A literal tab separates xs:type from
    	// other:xpath, which is only padding.
    	sb.append("\t\t\t\t<attr   name=\"ChannelId\"    xs:type=\"string\"\tother:xpath=\"snippet_channelId\"     references=\"Channels.ID\"                      desc=\"The Id that YouTube uses to uniquely identify the channel publishing the guide category.\" />");
    	sb.append("\t\t<attr   name=\"Title\"        xs:type=\"string\"  other:xpath=\"snippet_title\"                                                       desc=\"The title of the category.\" />");
    	// Region is declared here as a column, not an input. It has no xpath, but carries
    	// internalname regionCode, the single filter mode, mirrortooutput and other:default="US".
    	// columnsize 2 fits a two-letter value such as US.
    	sb.append("\t\t<attr   name=\"Region\"       xs:type=\"string\"  other:internalname=\"regionCode\"  other:filter=\"single\" other:mirrortooutput=\"true\"  columnsize=\"2\" other:default=\"US\"  desc=\"Instructs the API to return the list of guide categories available in the specified country.\" />");
    	sb.append("\t\t\t\t<input  name=\"Language\"     xs:type=\"string\"  other:int_columnname=\"Hl\"                                                         desc=\"The hl parameter specifies the language that will be used for text values in the API response. The default value is en-US.\" />");
    	sb.append("\t\t<input  name=\"Rows@Next\"    description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\" />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"  />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("\t</rsb:script>");
    	// Stored as GUIDECATEGORIES.RSD. The Videos table's CategoryId column references
    	// GuideCategories.ID.
    	resources.put("GUIDECATEGORIES.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// Languages Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Languages\" description=\"Query YouTube i18nLanguages. An i18nLanguage resource identifies an application language that the YouTube website supports. The application language can also be referred to as a UI language.\">");
    	// Languages declares three columns and no input elements, and none of its columns carries
    	// other:filter or other:internalname. The Language column reads snippet_hl.
    	sb.append("\t\t\t<attr name=\"Id\"\t        xs:type=\"string\"  key=\"true\"                  desc=\"The Id that YouTube uses to uniquely identify the i18n language.\"/>");
    	sb.append("\t\t\t\t<attr name=\"Language\"   xs:type=\"string\"  other:xpath=\"snippet_hl\"    desc=\"A BCP-47 code that uniquely identifies a language.\" \t\t  />");
    	sb.append("\t\t<attr name=\"Name\"       xs:type=\"string\"  other:xpath=\"snippet_name\"  desc=\"The name of the language as it is written in that language.\" />");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"              value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("\t</rsb:script>");
    	// Stored as LANGUAGES.RSD.
    	resources.put("LANGUAGES.RSD", sb.toString());
    	sb.setLength(0);
    	
    	
    	// PlayListItems Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"PlayListItems\" description=\"Query YouTube PlayListItems. A PlayListItem resource identifies another YouTube entity, such as a Video, that is included in a PlayList. In addition, the PlayListItem record contains details about how that entity is used in that PlayList. \">");
    	// PlayListItems is keyed by Id, which is single-filtered with internalname id.
    	sb.append("\t\t\t<attr name=\"Id\"                       xs:type=\"string\"    key=\"true\"   other:filter=\"single\"  other:internalname=\"id\"                                        desc=\"The Id that YouTube uses to uniquely identify the playlist item.\"/>");
    	sb.append("\t\t<attr name=\"PublishedAt\"              xs:type=\"datetime\"  other:xpath=\"snippet_publishedAt\"                                           desc=\"The date and time that the item was added to the playlist. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	sb.append("\t\t<attr name=\"ChannelId\"                xs:type=\"string\"    other:xpath=\"snippet_channelId\"                 references=\"Channels.ID\"    desc=\"The Id that YouTube uses to uniquely identify the user that added the item to the playlist.\" />");
    	sb.append("\t\t<attr name=\"Title\"                    xs:type=\"string\"    other:xpath=\"snippet_title\"                                                 desc=\"The title of the item.\" \t     />");
    	sb.append("\t\t<attr name=\"Description\"              xs:type=\"string\"    other:xpath=\"snippet_description\"                                           desc=\"The description of the item.\" />");
    	sb.append("\t\t<attr name=\"ThumbnailsDefaultUrl\"     xs:type=\"string\"    other:xpath=\"snippet_thumbnails_default_url\"                                desc=\"The URL of the item.\" \t\t />");
    	sb.append("\t\t<attr name=\"ChannelTitle\"             xs:type=\"string\"    other:xpath=\"snippet_channelTitle\"                                          desc=\"The channel title of the channel that the playlist item belongs to.\"  />");
    	// The filter attribute is split as "other:filter" plus ="single". PlaylistId is
    	// single-filtered with internalname playlistId and references PlayLists.ID, the key of the
    	// script stored under PLAYLISTS.RSD.
    	sb.append("\t\t<attr name=\"PlaylistId\"               xs:type=\"string\"    other:xpath=\"snippet_playlistId\" other:filter");
    	sb.append("=\"single\" other:internalname=\"playlistId\" references=\"PlayLists.ID\"   desc=\"The Id that YouTube uses to uniquely identify the playlist that the playlist item is in.\" />");
    	sb.append("\t\t<attr name=\"Position\"                 xs:type=\"string\"    other:xpath=\"snippet_position\"                                              desc=\"The order in which the item appears in the playlist. The value uses a zero-based index, so the first item has a position of 0, the second item has a position of 1, and so forth.\" />");
    	sb.append("\t\t<attr name=\"ResourceIdKind\"           xs:type=\"string\"    other:xpath=\"snippet_resourceId_kind\"                                       desc=\"The kind, or type, of the referred resource.\" />");
    	// ResourceIdVideoId and VideoId both reference Videos.ID. They read different paths,
    	// snippet_resourceId_videoId and contentDetails_videoId, so two columns in the same row
    	// link to the same table.
    	sb.append("\t\t<attr name=\"ResourceIdVideoId\"        xs:type=\"string\"    other:xpath=\"snippet_resourceId_videoId\"        references=\"Videos.ID\"      desc=\"If the ResourceIdKind value of the column is youtube#video, then this column will be present and its value will contain the Id that YouTube uses to uniquely identify the video in the playlist.\" />");
    	sb.append("\t\t<attr name=\"VideoId\"                  xs:type=\"string\"    other:xpath=\"contentDetails_videoId\"            references=\"Videos.ID\"      desc=\"The Id that YouTube uses to uniquely identify a video. To retrieve the video resource, set the Id column to this value.\" />");
    	sb.append("\t\t<attr name=\"Note\"                     xs:type=\"string\"    other:xpath=\"contentDetails_note\"                                           desc=\"A user-generated note for this item.\" />");
    	sb.append("\t\t<attr name=\"PrivacyStatus\"            xs:type=\"string\"    other:xpath=\"status_privacyStatus\"                                          desc=\"The privacy status of the playlist item. \" />");
    	// OnBehalfOfContentOwner is an optional input with a lower-camel internal name.
    	// ChannelSections, PlayLists, Subscriptions and Videos declare an input of the same name.
    	sb.append("\t\t    <input name=\"OnBehalfOfContentOwner\" other:filter=\"optional\"  other:internalname=\"onBehalfOfContentOwner\" desc=\"This parameter is intended exclusively for YouTube content partners.\"/>");
    	// The description is cut inside "results": "r" plus "esults". The closing "/>" arrives
    	// with the second piece.
    	sb.append("\t\t<input name=\"Rows@Next\" description=\"This is used to page through multiple pages of r");
    	sb.append("esults and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\" />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"  />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as PLAYLISTITEMS.RSD.
    	resources.put("PLAYLISTITEMS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// PlayLists Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"PlayLists\" description=\"Query YouTube PlayLists. A PlayList is a collection of videos that can be viewed sequentially and shared with other users. \">");
    	sb.append("\t\t\t<attr name=\"Id\"                               xs:type=\"string\"    key=\"true\"                         other:internalname=\"id\"   other:filter=\"single\"   desc=\"The Id that YouTube uses to uniquely identify the playlist.\"/>");
    	// In PlayLists both PublishedAt and ChannelId are single-filtered, but only ChannelId
    	// carries an internal name, channelId.
    	sb.append("\t\t<attr name=\"PublishedAt\"                      xs:type=\"datetime\"  other:xpath=\"snippet_publishedAt\"     other:filter=\"single\"   desc=\"The date and time that the playlist was created. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	sb.append("\t\t<attr name=\"ChannelId\"                        xs:type=\"string\"    other:xpath=\"snippet_channelId\"    other:internalname=\"channelId\"   other:filter=\"single\"   references=\"Channels.ID\"                      desc=\"The Id that YouTube uses to uniquely identify the channel that published the playlist.\" />");
    	sb.append("\t\t<attr name=\"Title\"                            xs:type=\"string\"    other:xpath=\"snippet_title\"                                   desc=\"The title of the playlist.\" \t\t />");
    	sb.append("\t\t<attr name=\"Description\"                      xs:type=\"string\"    other:xpath=\"snippet_description\"                             desc=\"The description of the playlist.\" />");
    	sb.append("\t\t<attr name=\"ThumbnailsDefaultUrl\"             xs:type=\"string\"    other:xpath=\"snippet_thumbnails_default_url\"                  desc=\"The URL of the image.\" \t\t\t />");
    	sb.append("\t\t<attr name=\"ChannelTitle\"                     xs:type=\"string\"    other:xpath=\"snippet_channelTitle\"                            desc=\"Channel title of the channel that the video belongs to.\" />");
    	// The description is cut inside "in": "i" plus "n the Title". The closing "/>" arrives
    	// with the next piece.
    	sb.append("\t\t<attr name=\"DefaultLanguage\"                  xs:type=\"string\"    other:xpath=\"snippet_defaultLanguage\"                         desc=\"This column is confidential to trusted testers. The language of the text i");
    	sb.append("n the Title and Description columns.\" />");
    	sb.append("\t\t<attr name=\"LocalizedTitle\"                   xs:type=\"string\"    other:xpath=\"snippet_localized_title\"                         desc=\"This column is confidential to trusted testers. The localized playlist title.\"       />");
    	sb.append("\t\t<attr name=\"LocalizedDescription\"             xs:type=\"string\"    other:xpath=\"snippet_localized_description\"                   desc=\"This column is confidential to trusted testers. The localized playlist description.\" />");
    	sb.append("\t\t<attr name=\"PrivacyStatus\"                    xs:type=\"string\"    other:xpath=\"status_privacyStatus\"                            desc=\"The privacy status of the playlist. Valid values for this column: private, public, unlisted.\" />");
    	// VideoCount reads contentDetails_itemCount, which shows that a column's name is
    	// independent of the last part of its xpath.
    	sb.append("\t\t<attr name=\"VideoCount\"                       xs:type=\"integer\"   other:xpath=\"contentDetails_itemCount\"                        desc=\"The number of videos in the playlist.\" />");
    	sb.append("\t\t<attr name=\"EmbedHtml\"                        xs:type=\"string\"    other:xpath=\"player_embedHtml\"                                desc=\"An iframe tag that embeds a player that will play the playlist.\" />");
    	// SearchTerms follows the Channels pattern: internalname q, the searchspecific mode and
    	// mirrortooutput true, with no xpath.
    	sb.append("\t\t<attr name=\"SearchTerms\"                      xs:type=\"string\"    other:internalname=\"q\"       other:filter=\"searchspecific\"    other:mirrortooutput=\"true\"                   desc=\"The SearchTerms parameter specifies the query term to search for.\" />");
    	// Every input in PlayLists except Rows@Next sets other:mirrortooutput="true". Language and
    	// the two content-owner inputs are optional, while ForContentOwner, Region, SafeSearch and
    	// Rating are searchspecific.
    	sb.append("\t\t    <input name=\"Language\"                       other:filter=\"optional\"        other:internalname=\"Hl\"                           other:mirrortooutput=\"true\"   desc=\"A value of hl instructs the API to retrieve localized resource metadata for a specific application language that the YouTube supports.\" />");
    	sb.append("\t  <input name=\"OnBehalfOfContentOwner\"         other:filter=\"optional\"        other:internalname=\"onBehalfOfContentOwner\"       other:mirrortooutput=\"true\"   desc=\"This parameter is intended exclusively for YouTube content partners.\"/>");
    	// The name value is cut inside the word: "OnBehalfOfContentOwn" plus "erChannel" gives
    	// OnBehalfOfContentOwnerChannel.
    	sb.append("\t\t<input name=\"OnBehalfOfContentOwn");
    	sb.append("erChannel\"  other:filter=\"optional\"        other:internalname=\"onBehalfOfContentOwnerChannel\" other:mirrortooutput=\"true\"   desc=\"Specifies the YouTube channel Id of the channel to which a video is being added.\"/>");
    	sb.append("\t\t<input name=\"ForContentOwner\"                other:filter=\"searchspecific\"  other:internalname=\"forContentOwner\"              other:mirrortooutput=\"true\"   desc=\"Restricts the search to only retrieve playlists owned by the content owner specified by the OnBehalfOfContentOwner column.\"/>");
    	sb.append("\t\t<input name=\"Region\"                         other:filter=\"searchspecific\"  other:internalname=\"regionCode\"                   other:mirrortooutput=\"true\"   desc=\"Instructs the API to return search results for the specified country.\" />");
    	sb.append("\t\t<input name=\"SafeSearch\"                     other:filter=\"searchspecific\"  other:internalname=\"safeSearch\"                   other:mirrortooutput=\"true\"   desc=\"Indicates whether the search results should include restricted content as well as standard content. Valid values: moderate, none, or strict.\"/>");
    	// Rating has no other:internalname, unlike the other searchspecific inputs of this table.
    	sb.append("\t\t<input name=\"Rating\"                         other:filter=\"searchspecific\"                                                    other:mirrortooutput=\"true\"   desc=\"Specifies that playlists are sorted from highest to lowest rating.\"/>");
    	sb.append("\t\t\t\t\t\t<input name=\"Rows@Next\" description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	// The leading tabs are only padding. This piece closes the info block of PlayLists.
    	sb.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\" />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"  />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as PLAYLISTS.RSD. Columns in PlayListItems refer to this table's Id.
    	resources.put("PLAYLISTS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// Regions Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Regions\" description=\"Query YouTube i18nRegions. An i18nRegion resource identifies a geographic area that a YouTube user can select as the preferred content region. The content region can also be referred to as a content locale.\">");
    	sb.append("\t\t\t<attr   name=\"Id\"        xs:type=\"string\"  key=\"true\"                                desc=\"The Id that YouTube uses to uniquely identify the i18n region.\"/>");
    	// Country reads snippet_gl and declares columnsize 2, which fits the two-letter code its
    	// description mentions.
    	sb.append("\t\t\t\t<attr   name=\"Country\"   xs:type=\"string\"  other:xpath=\"snippet_gl\"  columnsize=\"2\"  desc=\"The two-letter ISO country code that identifies the region.\" />");
    	sb.append("\t\t<attr   name=\"Name\"      xs:type=\"string\"  other:xpath=\"snippet_name\"                desc=\"The name of the region.\" \t\t\t\t\t\t\t\t\t />");
    	// Regions has a single input, Language, which is optional and maps to Hl. Like Languages,
    	// this script has no Rows@Next input.
    	sb.append("\t\t\t\t<input  name=\"Language\"  other:internalname=\"Hl\" other:filter=\"optional\"             desc=\"The hl parameter specifies the language that should be used for text values in the API response. The default value is en_US.\" />");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as REGIONS.RSD.
    	resources.put("REGIONS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// Subscriptions Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Subscriptions\" description=\"Query YouTube User Subscriptions. A Subscription notifies a User when new Videos are added to a Channel, or when another user takes one of several actions on YouTube, such as uploading a Video, rating a Video, or commenting on a Video.\">");
    	// Subscriptions is keyed by Id, which is single-filtered with internalname id.
    	sb.append("\t\t\t<attr   name=\"Id\"                                 xs:type=\"string\"      key=\"true\"    other:filter=\"single\"   other:internalname=\"id\"                                    desc=\"The Id that YouTube uses to uniquely identify the subscription.\"/>");
    	sb.append("\t\t<attr   name=\"PublishedAt\"                        xs:type=\"datetime\"    other:xpath=\"snippet_publishedAt\"                                         desc=\"The date and time that the subscription was created. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	sb.append("\t\t<attr   name=\"ChannelTitle\"                       xs:type=\"string\"      other:xpath=\"snippet_channelTitle\"                                        desc=\"The title of the channel that the subscription belongs to.\" />");
    	sb.append("\t\t<attr   name=\"Title\"                              xs:type=\"string\"      other:xpath=\"snippet_title\"                                               desc=\"The title of the subscription.\" \t\t\t\t\t\t\t   />");
    	sb.append("\t\t<attr   name=\"Description\"                        xs:type=\"string\"      other:xpath=\"snippet_description\"                                         desc=\"The details of the subscription.\" \t\t\t\t\t\t   />");
    	sb.append("\t\t<attr   name=\"ResourceIdKind\"                     xs:type=\"string\"      other:xpath=\"snippet_resourceId_kind\"                                     desc=\"The type of the API resource. \"    />");
    	// ResourceIdChannelId references Channels.ID without a filter mode, while ChannelId just
    	// below is single-filtered and also references Channels.ID.
    	sb.append("\t\t<attr   name=\"ResourceIdChannelId\"                xs:type=\"string\"      other:xpath=\"snippet_resourceId_channelId\"      references=\"Channels.ID\"  desc=\"The value that YouTube uses to uniquely identify the channel that the user subscribed to.\" />");
    	// The cut falls right after "name=", so the next piece opens with the quoted value
    	// "ChannelId".
    	sb.append("\t\t<attr   name=");
    	sb.append("\"ChannelId\"                          xs:type=\"string\"      other:filter=\"single\" other:internalname=\"channelId\"   other:xpath=\"snippet_channelId\"                 references=\"Channels.ID\"  desc=\"The Id that YouTube uses to uniquely identify the channel of the subscriber. \" />");
    	sb.append("\t\t<attr   name=\"ThumbnailsDefaultUrl\"               xs:type=\"string\"      other:xpath=\"snippet_thumbnails_default_url\"                              desc=\"The URL of the default image.\" />");
    	// TotalItemCount and NewItemCount are typed integer and read the contentDetails branch.
    	sb.append("\t\t<attr   name=\"TotalItemCount\"                     xs:type=\"integer\"     other:xpath=\"contentDetails_totalItemCount\"                               desc=\"The approximate number of items that the subscription points to.\"             />");
    	sb.append("\t\t<attr   name=\"NewItemCount\"                       xs:type=\"integer\"     other:xpath=\"contentDetails_newItemCount\"                                 desc=\"The number of new items in the subscription since its content was last read.\" />");
    	sb.append("\t\t<attr   name=\"ActivityType\"                       xs:type=\"string\"      other:xpath=\"contentDetails_activityType\"                                 desc=\"The type of activity this subscription is for. Valid values: all, uploads.\"   />");
    	// Four columns read the subscriberSnippet branch, separate from snippet, so they describe
    	// the subscriber's channel rather than the channel subscribed to.
    	sb.append("\t\t<attr   name=\"SubscriberTitle\"                    xs:type=\"string\"      other:xpath=\"subscriberSnippet_title\"                                     desc=\"The title of the channel of the subscriber.\" \t  />");
    	sb.append("\t\t<attr   name=\"SubscriberDescription\"              xs:type=\"string\"      other:xpath=\"subscriberSnippet_description\"                               desc=\"The description of the channel of the subscriber.\" />");
    	sb.append("\t\t<attr   name=\"SubscriberChannelId\"                xs:type=\"string\"      other:xpath=\"subscriberSnippet_channelId\"                                 desc=\"The Id that YouTube assigns to uniquely identify the channel of the subscriber.\" />");
    	// The xpath is cut inside "thumbnails": "thumbnai" plus "ls_default_url". The column reads
    	// subscriberSnippet_thumbnails_default_url only after joining.
    	sb.append("\t\t<attr   name=\"SubscriberThumbnailsDefaultUrl\"     xs:type=\"string\"      other:xpath=\"subscriberSnippet_thumbnai");
    	sb.append("ls_default_url\"                    desc=\"The URL of the default image.\" \t />");
    	// MySubscribers is the only single-filtered input in Subscriptions; the rest are optional.
    	// All of them except Rows@Next set mirrortooutput true.
    	sb.append("\t\t\t\t<input  name=\"MySubscribers\"                  other:filter=\"single\"          other:internalname=\"mySubscribers\"                 other:mirrortooutput=\"true\"    desc=\"Set this value of this parameter to true to retrieve a feed of the subscribers of the authenticated user.\"/>");
    	sb.append("\t\t<input  name=\"ForChannelId\"                   other:filter=\"optional\"        other:internalname=\"forChannelId\"                  other:mirrortooutput=\"true\"    desc=\"The ForChannelId column specifies a comma-separated list of channel Ids.\"/>");
    	sb.append("\t\t<input  name=\"OnBehalfOfContentOwner\"         other:filter=\"optional\"        other:internalname=\"onBehalfOfContentOwner\"        other:mirrortooutput=\"true\"    desc=\"This column is intended exclusively for YouTube content partners.\"/>");
    	sb.append("\t\t<input  name=\"OnBehalfOfContentOwnerChannel\"  other:filter=\"optional\"        other:internalname=\"onBehalfOfContentOwnerChannel\" other:mirrortooutput=\"true\"    desc=\"Specifies the YouTube ChannelId of the channel to which a video is being added.\"/>");
    	// Alphabetical, Relevance and Unread are separate optional inputs with lower-camel
    	// internal names. The three sort options appear as three distinct names.
    	sb.append("\t\t\t<input  name=\"Alphabetical\"                   other:filter=\"optional\"        other:internalname=\"alphabetical\"                  other:mirrortooutput=\"true\"    desc=\"Sort alphabetically\"/>");
    	sb.append("\t\t<input  name=\"Relevance\"                      other:filter=\"optional\"        other:internalname=\"relevance\"                     other:mirrortooutput=\"true\"    desc=\"Sort by relevance.\"/>");
    	sb.append("\t\t<input  name=\"Unread\"                         other:filter=\"optional\"        other:internalname=\"unread\"                        other:mirrortooutput=\"true\"    desc=\"Sort by order of activity.\"/>");
    	sb.append("\t\t\t\t<input name=\"Rows@Next\"   description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	// The relativexpath element is split before its "/>". The set tag is complete only once
    	// the next piece is appended.
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"  ");
    	sb.append(" />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as SUBSCRIPTIONS.RSD.
    	resources.put("SUBSCRIPTIONS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// Sys_Connect Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	// Sys_Connect declares no columns or inputs and sets neither elementmap nor relativexpath.
    	// It calls youtubeadoTestConnection directly, without the GET wrapper or a push, so there
    	// is no output item to return.
    	sb.append("  <rsb:info title=\"Sys_Connect\" description=\"This is a system table that you can use to test a connection.\">");
    	sb.append("  </rsb:info>");
    	sb.append("    <rsb:call op=\"youtubeadoTestConnection\"/>");
    	sb.append("  </rsb:script>");
    	// Stored as SYS_CONNECT.RSD.
    	resources.put("SYS_CONNECT.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// VideoAbuseReportReasons Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"VideoAbuseReportReasons\" ");
    	sb.append("\t\tdescription=\"Query YouTube VideoAbuseReportReasons. A VideoAbuseReportReason resource contains information about a reason that a Video would be flagged for containing abusive content.\">");
    	// VideoAbuseReportReasons is keyed by Id without a filter mode.
    	sb.append("\t\t\t<attr name=\"Id\"                           xs:type=\"string\"  key=\"true\"                                                                                      desc=\"The Id that YouTube uses to identify the reason. \"/>");
    	sb.append("\t\t<attr name=\"Label\"                        xs:type=\"string\"  other:xpath=\"snippet_label\"                                                                     desc=\"The label text for the reason.\" />");
    	// SecondaryReasonsAggregate pairs the xpath snippet_secondaryReasons with the aggregate
    	// path /json/items/snippet/secondaryReasons. As in ChannelSections, both name the same
    	// nested field.
    	sb.append("\t\t<attr name=\"SecondaryReasonsAggregate\"    xs:type=\"string\"  other:xpath=\"snippet_secondaryReasons\"  other:aggregate=\"/json/items/snippet/secondaryReasons\"  desc=\"A list of secondary reasons associated with the reason, if any available. There might be 0 or more.\" />");
    	// Language is the table's only input. It is optional, maps to Hl and sets mirrortooutput
    	// true.
    	sb.append("\t\t\t\t<input name=\"Language\"                other:filter=\"optional\" other:internalname=\"Hl\"   other:mirrortooutput=\"true\"   desc=\"The hl parameter specifies the language that should be used for text values in the API response. The default value is en_US.\" />");
    	sb.append("\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as VIDEOABUSEREPORTREASONS.RSD.
    	resources.put("VIDEOABUSEREPORTREASONS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// VideoCategories Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"VideoCategories\" ");
    	sb.append("\t\tdescription=\"Query YouTube VideoCategories. A VideoCategory resource identifies a category that has been or could be associated with uploaded Videos.\">");
    	// VideoCategories exposes Id and ChannelId as single-filtered columns, and ChannelId
    	// references Channels.ID.
    	sb.append("\t\t\t<attr name=\"Id\"           xs:type=\"string\"    key=\"true\" other:filter=\"single\"        other:internalname=\"id\"                                                desc=\"The unique identifier for the video category. \"/>");
    	sb.append("\t\t<attr name=\"ChannelId\"    xs:type=\"string\"    other:xpath=\"snippet_channelId\"     references=\"Channels.ID\"   other:filter=\"single\"    desc=\"The YouTube channel that created the video category.\" />");
    	sb.append("\t\t<attr name=\"Title\"        xs:type=\"string\"    other:xpath=\"snippet_title\"                                                             desc=\"The title of the video category.\" />");
    	sb.append("\t\t<attr name=\"Assignable\"   xs:type=\"boolean\"   other:xpath=\"snippet_assignable\"                                                        desc=\"Indicates whether videos can be associated with the category.\" />");
    	// Region is again declared as a column with internalname regionCode, the single mode,
    	// mirrortooutput and columnsize 2. Unlike the GuideCategories Region, it has no
    	// other:default.
    	sb.append("\t\t<attr name=\"Region\"       xs:type=\"string\"    other:internalname=\"regionCode\" other:filter=\"single\"  other:mirrortooutput=\"true\"   columnsize=\"2\"            desc=\"The country from which to retrieve video categories. \" />");
    	// The Language input declares xs:type string, maps to Hl and sets mirrortooutput true, but
    	// carries no filter mode.
    	sb.append("\t   \t  <input name=\"Language\"    xs:type=\"string\"    other:internalname=\"Hl\"    other:mirrortooutput=\"true\"                                   desc=\"Specifies the language that should be used for text values in the API response. The default value is en_US.\"/>");
        sb.append("\t  <input name=\"Rows@Next\"   description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	sb.append("\t\t\t\t</rsb:info>");
    	sb.append("\t\t<rsb:set attr=\"elementmap\"           \t  value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"           value=\"items\"   />");
    	sb.append("\t\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	// The push element is split as "<rsb:pu" plus "sh item=". The tag is complete only after
    	// both appends.
    	sb.append("\t\t\t<rsb:pu");
    	sb.append("sh item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("\t</rsb:script>");
    	// Stored as VIDEOCATEGORIES.RSD.
    	resources.put("VIDEOCATEGORIES.RSD", sb.toString());
    	sb.setLength(0);
    			
    	
    	
    	// Videos Table
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("\t<rsb:info title=\"Videos\" description=\"Query YouTube Videos.\">");
    	// Videos is keyed by Id, which is single-filtered with internalname id. ChannelId below is
    	// also single-filtered and references Channels.ID.
    	sb.append("\t\t<attr name=\"Id\"                   xs:type=\"string\"    other:filter=\"single\"      key=\"true\" other:internalname=\"id\"                                                                  desc=\"The Id that YouTube uses to uniquely identify the video.\"/>");
    	sb.append("\t\t<attr name=\"ChannelId\"            xs:type=\"string\"    other:filter=\"single\"      references=\"Channels.ID\"                    other:xpath=\"snippet_channelId\"                        desc=\"The Id that YouTube uses to uniquely identify the channel that the video was uploaded to.\" />");
    	// CategoryId references GuideCategories.ID and, like most Videos columns, carries
    	// other:filter="unsupported". In this table only Id and ChannelId are single-filtered, and
    	// only PublishedAt and SearchTerms are searchspecific.
    	sb.append("\t\t<attr name=\"CategoryId\"           xs:type=\"string\"    other:filter=\"unsupported\" references=\"GuideCategories.ID\"             other:xpath=\"snippet_categoryId\"                       desc=\"The YouTube video category associated with the video.\"     />");
        sb.append("    <attr name=\"Title\"                xs:type=\"string\"    other:filter=\"unsupported\"  columnsize=\"100\"                           other:xpath=\"snippet_title\"                            desc=\"The title of the video.\"       />");
    	sb.append("\t\t<attr name=\"ChannelTitle\"         xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_channelTitle\"                     desc=\"Channel title for the channel that the video belongs to.\" />");
    	sb.append("\t\t<attr name=\"PublishedAt\"          xs:type=\"datetime\"  other:filter=\"searchspecific\"                                          other:xpath=\"snippet_publishedAt\"                      desc=\"The date and time that the video was published. Note that this time might be different than the time that the video was uploaded. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sZ) format.\" />");
    	// The xpath value is cut inside "description": "snippet_descriptio" plus "n". The quote
    	// that closes the value comes with the second piece.
    	sb.append("\t\t<attr name=\"Description\"          xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_descriptio");
    	sb.append("n\"                      desc=\"The description of the video.\" />");
    	sb.append("\t\t<attr name=\"Duration\"             xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"contentDetails_duration\"                  desc=\"The length of the video. The property value is an ISO 8601 duration.\" />");
    	// The four statistics counts ViewCount, LikeCount, DislikeCount and CommentCount are all
    	// typed long here.
    	sb.append("\t\t<attr name=\"ViewCount\"            xs:type=\"long\"      other:filter=\"unsupported\"                                             other:xpath=\"statistics_viewCount\"                     desc=\"The number of times the video has been viewed.\" \t\t\t\t\t    />");
    	sb.append("\t\t<attr name=\"LikeCount\"            xs:type=\"long\"      other:filter=\"unsupported\"                                             other:xpath=\"statistics_likeCount\"                     desc=\"The number of users who have indicated that they liked the video.\"    />");
    	sb.append("\t\t<attr name=\"DislikeCount\"         xs:type=\"long\"      other:filter=\"unsupported\"                                             other:xpath=\"statistics_dislikeCount\"                  desc=\"The number of users who have indicated that they disliked the video.\" />");
    	sb.append("\t\t<attr name=\"CommentCount\"         xs:type=\"long\"      other:filter=\"unsupported\"                                             other:xpath=\"statistics_commentCount\"                  desc=\"The number of comments for the video.\" \t\t\t\t\t\t\t\t/>");
    	sb.append("\t\t<attr name=\"EmbedHtml\"            xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"player_embedHtml\"                         desc=\"An iframe tag that embeds a player that will play the video.\"         />");
        sb.append("    <attr name=\"PublicStatsViewable\"  xs:type=\"boolean\"   other:filter=\"unsupported\"                                             other:xpath=\"status_publicStatsViewable\"               desc=\"This value indicates whether the extended video statistics on the watch page are publicly viewable. By default, those statistics are viewable, and stat");
    	sb.append("istics like the viewcount and ratings will still be publicly visible even if this value is set to false.\" />");
        // TagsAggregate has no other:xpath at all, only the aggregate path
        // /json/items/snippet/tags, together with columnsize 500.
        sb.append("    <attr name=\"TagsAggregate\"        xs:type=\"string\"    other:filter=\"unsupported\"                     columnsize=\"500\"        other:aggregate=\"/json/items/snippet/tags\"             desc=\"A list of keyword tags associated with the video.\"        />");
    	sb.append("\t\t<attr name=\"LiveBroadcastContent\" xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_liveBroadcastContent\"             desc=\"Indicates if the video is an upcoming/active live broadcast. A value of none indicates the video is not an upcoming/active live broadcast. Valid values for this column: live, none, upcoming.\" />");
    	sb.append("\t\t<attr name=\"Dimension\"            xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"contentDetails_dimension\"                 desc=\"Indicates whether the video is available in 3D or in 2D.\" />");
    	sb.append("\t\t<attr name=\"Definition\"           xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"contentDetails_definition\"                desc=\"Indicates whether the video is available in high definition HD or only in standard definition. Valid values for this column: hd,sd.\" />");
    	sb.append("\t\t<attr name=\"Caption\"              xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"contentDetails_caption\"                   desc=\"Indicates whether captions are available for the video. Valid values for this column: false, true.\" />");
    	sb.append("\t\t<attr name=\"LicensedContent\"      xs:type=\"boolean\"   other:filter=\"unsupported\"                                             other:xpath=\"contentDetails_licensedContent\"           desc=\"Indicates whether the video represents licensed content, which means that the content was uploaded to a channel linked to a YouTube content partner a");
    	sb.append("nd then claimed by that partner.\" />");
    	sb.append("\t\t<attr name=\"PrivacyStatus\" \t\t    xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"status_privacyStatus\"                     desc=\"The privacy status of the playlist. Valid values: private, public, unlisted.\"  />");
    	sb.append("\t\t<attr name=\"License\" \t\t\t        xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"status_license\"                           desc=\"The license. Valid values: creativeCommon, youtube.\"      />");
    	sb.append("\t\t<attr name=\"Embeddable\" \t\t      xs:type=\"boolean\"   other:filter=\"unsupported\"                                             other:xpath=\"status_embeddable\"                        desc=\"This value indicates whether the video can be embedded on another website.\" />  ");
    	sb.append("\t\t<attr name=\"ThumbnailsDefaultUrl\" xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_thumbnails_default_url\"           desc=\"The URL of the default image.\" />");
        sb.append("    <attr name=\"DefaultLanguage\"      xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_defaultLanguage\"                  desc=\"This column is confidential to trusted testers. The language of the text in the Title and Description columns.\"  />");
    	sb.append("\t\t<attr name=\"DefaultAudioLanguage\" xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"snippet_defaultAudioLanguage\"             desc=\"The default_audio_language column specifies the language spoken in the default audio track of the video.\" />");
    	sb.append("\t\t<attr name=\"UploadStatus\" \t\t    xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"status_uploadStatus\"                      desc=\"The status of the uploaded video. Valid values for this column: deleted, failed, processed, rejected, uplo");
    	sb.append("aded.\" />");
    	sb.append("\t\t<attr name=\"FailureReason\" \t\t    xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"status_failureReason\"                     desc=\"This value explains why a video failed to upload. This column only has a value if the UploadStatus column indicates that the upload failed. Valid values for this column: codec, conversion, emptyFile, invalidFile, tooSmall, uploadAborted.\" />");
    	sb.append("\t\t<attr name=\"RejectionReason\" \t    xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"status_rejectionReason\"                   desc=\"This value explains why YouTube rejected an uploaded video. This column only has a value if the UploadStatus column indicates that the upload was rejected. Valid values for this column: claim, copyright, duplicate, inappropriate, length, termsOfUse, trademark, uploaderAccountClosed, uploaderAccountSuspended.\" />");
    	sb.append("\t\t<attr name=\"LocationDescription\"  xs:type=\"string\"    other:filter=\"unsupported\"                                             other:xpath=\"recordingDetails_locationDescription\"     desc=\"The text description of the location where the video was recorded.\"           />");
    	sb.append("\t\t<attr name=\"RecordingDate\"        xs:type=\"datetime\"  other:filter=\"unsupported\"                                             other:xpath=\"recordingDetails_recordingDate\"           desc=\"The date and time when the video was recorded. The value is specified in ISO 8601 (YYYY-MM-DDThh:mm:ss.sssZ) format.\" />");
    	sb.append("\t\t<attr name=\"SearchTerms\"          xs:type=\"string\"    other:filter=\"searchspecific\"    other:mirrortooutput=\"true\" other:internalname=\"q\"                                      desc=\"The query term to search for.\" />");
    	// The search-specific comment heads the inputs SafeSearch, RelatedToVideoId,
    	// VideoDuration, VideoCategoryId and Region. These five are searchspecific, while ForMine,
    	// which also follows this comment, is optional.
    	sb.append("            <!-- Search Specific Fields -->");
    	sb.append("    <input  name=\"SafeSearch\"        other:filter=\"searchspecific\"   desc=\"Indicates whether the search results should include restricted content as well as standard con");
    	sb.append("tent. Acceptable values: moderate, none, or strict.\"/>");
    	sb.append("\t\t<input  name=\"RelatedToVideoId\"  other:filter=\"searchspecific\"   desc=\"Retrieves a list of videos that are related to the video that the column value identifies. \"/>");
        sb.append("    <input  name=\"VideoDuration\"     other:filter=\"searchspecific\"   desc=\"Filters video search results based on their duration. Acceptable values: any, long, medium or short.\"/>");
    	sb.append("\t\t<input  name=\"VideoCategoryId\" \t other:filter=\"searchspecific\"   desc=\"The videoCategoryId parameter identifies the video category for which the chart should be retrieved.\"/>");
        // Region maps to the internal name RegionCode, with a capital R, the same spelling the
        // Channels script uses for its Region input.
        sb.append("    <input  name=\"Region\" \t\t\t     other:filter=\"searchspecific\"   other:internalname=\"RegionCode\" desc=\"Instructs the API to select a video chart available in the specified region. This column can only be used in conjunction with the chart column. The parameter value is an ISO 3166-1 alpha-2 country code.\" />");
        sb.append("    <input  name=\"ForMine\"                        other:filter=\"optional\"  other:internalname=\"forMine\"  desc=\"Restricts the search to only retrieve videos owned by the authenticated user. It is false by default. \"/>");
        sb.append("        <!-- Table Specific Fields -->");
        // Chart and MyRating are single-filtered and carry a values attribute listing the accepted
        // values: mostPopular for Chart, and like and dislike, comma-separated, for MyRating.
        sb.append("    <input  name=\"Chart\"                          other:filter=\"single\"    other:internalname=\"chart\"    values=\"mostPopular\"  desc=\"This parameter can only be used in a properly authorized request. Set this parameter's value to like or dislike to instruct the API to only return videos liked or disliked by the authenticated user.\"/>");
        sb.append("    <input  name=\"MyRating\"                       other:filter=\"single\"    other:internalname=\"myRating\" values=\"like,dislike\" desc=\"The rating of the authenticated user. Acceptable values: like or dislike.\"/>");
    	sb.append("\t\t<input  name=\"Language\"                       other:filter=\"optional\"  other:internalname=\"Hl\"                             desc=\"Retrieve localized resource metadata for a specific application language that the YouTube website supports.\" />");
    	// The split goes through "name": "nam" plus "e=". ForContentOwner is an optional input
    	// with internal name forContentOwner.
    	sb.append("\t\t<input  nam");
    	sb.append("e=\"ForContentOwner\"                other:filter=\"optional\"  other:internalname=\"forContentOwner\"                desc=\"Restricts the search to only retrieve videos owned by the content owner specified by the OnBehalfOfContentOwner parameter.\"/>");
    	sb.append("\t\t<input  name=\"OnBehalfOfContentOwner\"         other:filter=\"optional\"  other:internalname=\"onBehalfOfContentOwner\"         desc=\"This parameter is intended exclusively for YouTube content partners.\"/>");
    	sb.append("\t\t\t\t\t\t<input  name=\"Rows@Next\"  description=\"This is used to page through multiple pages of results and should not be set manually.\"/>");
    	// The leading tabs are only padding. This piece closes the info block of Videos.
    	sb.append("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</rsb:info>");
    	sb.append("\t<rsb:set attr=\"elementmap\" \t    value=\"/json/\"  />");
    	sb.append("\t<rsb:set attr=\"relativexpath\"   value=\"items\"   />");
    	// Here the GET script opens with a single tab instead of two, which makes no difference to
    	// the stored structure.
    	sb.append("\t<rsb:script method=\"GET\">");
    	sb.append("\t\t<rsb:call op=\"youtubeadoSelect\" output=\"out\">");
    	sb.append("\t\t\t<rsb:push item=\"out\"/>");
    	sb.append("\t\t</rsb:call>");
    	sb.append("\t</rsb:script>");
    	sb.append("</rsb:script>");
    	// Stored as VIDEOS.RSD. Captions, Comments, CommentThreads and PlayListItems reference
    	// this table's Id.
    	resources.put("VIDEOS.RSD", sb.toString());
    	sb.setLength(0);

    	
    	
    	// GetOAuthAccessToken
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	// The three OAuth scripts declare input and output elements but no attr columns, and they
    	// set no elementmap or relativexpath. They are stored with an .RSB suffix instead of .RSD.
    	sb.append("  <rsb:info title=\"GetOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
    	// AuthMode lists its allowed values as "APP, WEB", with a space, while the
    	// authorization-URL script writes "APP,WEB". Both default to WEB and are marked required.
    	sb.append("    <input name=\"AuthMode\"       desc=\"The type of authentication mode to use.\" values=\"APP, WEB\" default=\"WEB\" required=\"true\"/>");
    	sb.append("    <input name=\"Verifier\"       desc=\"The verifier code returned by Google after permission for the app to connect has been granted.  WEB AuthMode only.\" />");
    	// Scope defaults to a space-separated list of several scopes and is required. The same
    	// default is repeated in the authorization-URL script, so a change to one should be copied
    	// to the other.
    	sb.append("    <input name=\"Scope\"          desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\" default=\"https://www.googleapis.com/auth/youtube.force-ssl https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/youtube.readonly https://www.googleapis.com/auth/youtube.upload https://www.googleapis.com/auth/youtubepartner-channel-audit\" required=\"true\"/>");
    	sb.append("    <input name=\"CallbackURL\"    desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console, including the HTTP or HTTPS schemes, capitalization, and trailing forward slash ('/').\" />");
    	sb.append("    <input name=\"ApprovalPrompt\" desc=\"This field indicates if the user should be re-prompted for consent. The default is AUTO, so a given user should only see the consent page for a given set of scopes the first time through the sequence. If set to FORCE, then the user sees a consent page even if they have previously given consent to your application for a given set of scopes.\" values=\"AUTO,FORCE\" default=\"AUTO\" required=\"true\"/>");
    	sb.append("    <input name=\"AccessType\"     desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\" Values=\"ONLINE,OFFLINE\" default=\"OFFLINE\" required=\"true\" />");
    	sb.append("    <input name=\"State\"          desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to Google authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />");
    	// The output descriptions use single-quoted attribute values, which XML allows. This
    	// avoids escaping double quotes inside the Java literal.
    	sb.append("    <output name=\"OAuthAccessToken\"  desc='The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.'/>");
    	sb.append("    <output name=\"OAuthRefreshToken\" desc='A token that may be used to obtain a new access token.'/>");
    	sb.append("    <output name=\"ExpiresIn\"         desc='The remaining lifetime on the access token.'/>");
    	sb.append("      </rsb:info>");
    	// The three OAuth scripts share one call and differ in what they set before it. This
    	// script sets grant_type CODE with the googleauthGetOAuthAccessToken operation. The
    	// authorization-URL script sets response_type CODE with
    	// googleauthGetOAuthAuthorizationURL, and the refresh script sets grant_type REFRESH with
    	// the access-token operation again.
    	sb.append("  <rsb:set attr=\"grant_type\" value=\"CODE\" />");
    	sb.append("  <rsb:set attr=\"operation\" value=\"googleauthGetOAuthAccessToken\" />");
    	// The call writes its result into the item toout, which the push inside it pushes, and
    	// passes ignoreprefix="ggl". The output is named with out= here, while the table scripts
    	// use output=.
    	sb.append("  <rsb:call op=\"youtubeadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
    	sb.append("    <rsb:push item=\"toout\" />");
    	sb.append("  </rsb:call>");
    	sb.append("\t</rsb:script>");
    	// The .RSB key is looked up the same way as the .RSD ones. getResource draws no
    	// distinction between the suffixes, so a caller must pass the full name, for example
    	// "GetOAuthAccessToken.rsb".
    	resources.put("GETOAUTHACCESSTOKEN.RSB", sb.toString());
    	sb.setLength(0);
    	
    	
    	// GetOAuthAuthorizationURL
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("  <rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Obtains the OAuth authorization URL used for authentication with various Google services.\">");
    	// The authorization-URL script has no Verifier input, unlike the access-token script. It
    	// declares only one output, URL.
    	sb.append("      <input name=\"AuthMode\"       desc=\"The type of authentication mode to use.\" values=\"APP,WEB\" default=\"WEB\" required=\"true\"/>");
    	sb.append("    <input name=\"Scope\"          desc=\"The scope of access to Google APIs.  By default, access to all APIs used by this data provider will be specified.\" default=\"https://www.googleapis.com/auth/youtube.force-ssl https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/youtube.readonly https://www.googleapis.com/auth/youtube.upload https://www.googleapis.com/auth/youtubepartner-channel-audit\" required=\"true\"/>");
    	sb.append("    <input name=\"CallbackURL\"    desc=\"This field determines where the response is sent. The value of this parameter must exactly match one of the values registered in the APIs Console, including the HTTP or HTTPS schemes, case, and trailing forward slash ('/').\" />");
    	sb.append("    <input name=\"ApprovalPrompt\" desc=\"This field indicates if the user should be re-prompted for consent. The default is AUTO, so a given user should only see the consent page for a given set of scopes the first time through the sequence. If the value is FORCE, then the user sees a consent page even if they have previously given consent to your application for a given set of scopes.\" values=\"AUTO,FORCE\" default=\"AUTO\" required=\"true\"/>");
    	sb.append("    <input name=\"AccessType\"     desc=\"This field indicates if your application needs to access a Google API when the user is not present at the browser. This parameter defaults to ONLINE. If your application needs to refresh access tokens when the user is not present at the browser, then use OFFLINE. This will result in your application obtaining a refresh token the first time your application exchanges an authorization code for a user.\" Values=\"ONLINE,OFFLINE\" default=\"OFFLINE\" required=\"true\" />");
    	sb.append("    <input name=\"State\"          desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to the Google authorization server and back. Possible uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" />");
    	sb.append("    <output name=\"URL\"           desc='The URL to complete user authentication.'/>");
    	sb.append("      </rsb:info>");
    	sb.append("  <rsb:set attr=\"response_type\" value=\"CODE\" />");
    	sb.append("  <rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAuthorizationURL\" />");
    	sb.append("  <rsb:call op=\"youtubeadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
    	sb.append("    <rsb:push item=\"toout\" />");
    	sb.append("  </rsb:call>");
    	sb.append("\t</rsb:script>");
    	// Stored as GETOAUTHAUTHORIZATIONURL.RSB.
    	resources.put("GETOAUTHAUTHORIZATIONURL.RSB", sb.toString());
    	sb.setLength(0);
    	
    	
    	// RefreshOAuthAccessToken
    	sb.append("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">");
    	sb.append("  <rsb:info title=\"RefreshOAuthAccessToken\" description=\"Obtains the OAuth access token to be used for authentication with various Google services.\">");
    	// OAuthRefreshToken is both the one required input and one of the outputs, so the refresh
    	// result carries a refresh token alongside the new access token and ExpiresIn.
    	sb.append("    <input name=\"OAuthRefreshToken\"  desc=\"The refresh token returned from the original authorization code exchange.\" required='true' />");
    	sb.append("    <output name=\"OAuthAccessToken\"    desc='The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.'/>");
    	sb.append("    <output name=\"OAuthRefreshToken\"    desc='The authentication token returned from Google. This can be used in subsequent calls to other operations for this particular service.'/>");
    	sb.append("    <output name=\"ExpiresIn\"    desc='The remaining lifetime on the access token.'/>");
    	sb.append("  </rsb:info>");
    	sb.append("  <rsb:set attr=\"grant_type\" value=\"REFRESH\" />");
    	sb.append("  <rsb:set attr=\"Operation\" value=\"googleauthGetOAuthAccessToken\" />");
    	sb.append("  <rsb:call op=\"youtubeadoOAuth\" out=\"toout\" ignoreprefix=\"ggl\">");
    	sb.append("    <rsb:push item=\"toout\" />");
    	sb.append("  </rsb:call>");
    	sb.append("\t</rsb:script>");
    	// The last script is stored without a setLength(0) after it. The builder is a local of the
    	// static block and is discarded when the block ends, so no later script could inherit its
    	// contents.
    	resources.put("REFRESHOAUTHACCESSTOKEN.RSB", sb.toString());
    }
	
	/**
	 * Each instance starts with its own empty table. getInstance replaces it with the schema's
	 * shared table when the name is registered. For an unknown schema the empty table stays, so
	 * getResource returns null for every name and getResourceNames returns an empty array.
	 */
	private Hashtable<String,String> resources = new Hashtable<String,String>();

	/**
	 * The constructor is private, so instances come only from getInstance or getDefault, and a new
	 * object never has anything but the empty table above until getInstance assigns the schema's
	 * table.
	 */
	private YouTubeTables() {}

  	/**
  	 * Retrieves a single resource for the currently selected schema.
  	 * @param resourceName The name of the requested resource.
  	 * @return The resource.
  	 */
	public String getResource(String resourceName) {
		String resource = null;
		// A null or empty name skips the lookup and leaves the result null. That is the same value
		// an unknown name produces, so the return value alone cannot tell these cases apart.
		if (resourceName != null && resourceName.length() > 0) {
			// Upper-casing makes the lookup case-insensitive, because every stored key is upper
			// case. The root locale keeps it so under any default locale.
			String resourceKey = resourceName.toUpperCase(Locale.ROOT);
			// Hashtable holds no null values, so a null result here always means the upper-cased
			// name is not among the stored keys. For example, "videos" fails while "videos.rsd"
			// finds VIDEOS.RSD, because the suffix is part of the key.
			if (resources.containsKey(resourceKey)) {
				resource = resources.get(resourceKey);
			}
		}
		return resource;
	}

  	/**
  	 * Indicates whether the current schema contains the specified resource.
  	 * @param resourceName The name of the requested resource.
  	 * @return A value indicating if the resource exists.
  	 */
	public boolean hasResource(String resourceName) {
		// Delegates to getResource, so it gets the same case-insensitive matching and returns
		// false for null or empty names. For the default schema, hasResource("sys_connect.rsd") is
		// true and hasResource("Sys_Connect") is false.
		return (getResource(resourceName) != null);
	}
			
  	/**
  	 * Returns an array containing the names of all available resources in the current schema.
  	 * @return  An array containing the names of all available resources.		
  	 */	
	public String[] getResourceNames() {
		// The names come from the table's keys, so they are the stored upper-case spellings, such
		// as VIDEOS.RSD. Hashtable's enumeration order is unspecified, so callers should not rely
		// on any particular order. For the default schema the array holds 19 names, 16 ending in
		// .RSD and 3 in .RSB.
		Enumeration keys = resources.keys();
		// The array is sized from size() before the keys are walked, and each key fills the next
		// slot through the i++ index. For an unknown schema both the size and the enumeration are
		// empty, giving a zero-length array.
		String[] arr = new String[resources.size()];
		int i = 0;
		while(keys.hasMoreElements()) {
			arr[i++] = (String)keys.nextElement();
		}				
		return arr;
	}

	/**
	 * Passes "YouTube", which getInstance upper-cases to YOUTUBE, the single schema key registered
	 * in the static block. The returned instance therefore reads all 19 stored scripts.
	 */
	public static YouTubeTables getDefault() throws DetailedException {
		return getInstance("YouTube");
	}
	
	public static YouTubeTables getInstance(String schemaName) throws DetailedException {
		// A null schemaName throws a NullPointerException here. This call upper-cases with the
		// default locale, unlike the Locale.ROOT call in getResource. "YouTube" contains no letter
		// i, so its result does not depend on the locale.
		String schemaKey = schemaName.toUpperCase();		
		// Every call builds a new instance, but it only stores a reference to the schema's table.
		// Repeated calls therefore share one set of scripts and do not copy them.
		YouTubeTables instance = new YouTubeTables();		
		// An unregistered name is not an error: the instance keeps its empty table.
		// getInstance("Other") therefore returns an instance whose lookups all come back null.
		if (schemas.containsKey(schemaKey)) {
			instance.resources = schemas.get(schemaKey);
		}
		return instance;
	}
	
}
