/*
 * Implements the JSON_EXTRACT function. The JSONPath is rewritten once into a slash-separated path
 * and cached by its text. The JSON is parsed through event callbacks into a JsonNode tree, and the
 * path is walked over that tree to render the matched value as text. onStart, onValue and onEnd
 * build the tree through the instance fields root, current, value and valueType, which evaluate
 * resets before each parse. A DetailedException during the walk makes evaluate return null.
 */
package WeldeLor;

import java.util.Hashtable;
import java.util.Iterator;

public class JsonExtractFunction2 extends AbstractNumericFunction implements ParserEventHandler, RssFunction {

	JsonEventParser parser;
	String text;
	JsonNode root;
	private static final String EMPTY_STRING="";
	/**
	 * Maps each JSONPath text to its converted slash form; static, so all instances share it, and
	 * entries are only ever added.
	 */
	private static Hashtable<String, String> pathCache=new Hashtable<String, String>();
	/**
	 * value and valueType hold the last scalar from onValue until onEnd attaches it; current is
	 * the node being built.
	 */
	String value = null;
	int valueType = JsonNode.VALUE_RAW;
	JsonNode current = null;

	@Override
	public String getDocumentation() {
		return "<rsb:info title='JSON_EXTRACT(json, jsonpath)' desc='Selects a value in json according to the JSONPath expression. The JSONPath must be a string constant. Returns the value in JSON string format.'>" +
				"<ns prefix=SqlString         name=http://www.vendor.example/formatters/string />" + 
				"<input name='json' desc='The JSON document to extract.' required='true'/>" +
				"<input name='jsonpath' desc='The JSONPath used to select the nodes. The value of the nodes selected will be returned in a token-separated list.' required='true'/>" +
				"<output desc='Selects a value in JSON according to the JSONPath expression. The jsonpath parameter must be a string constant. Returns the value in JSON string format.' xsi:type='string'/>" +
				"</rsb:info>";
	}
	
	@Override
	public String evaluate(String[] params) throws DetailedException {
		// ************************************
		// parse parameters
		// ************************************
		if (params.length < 2) {
			// Fewer than two parameters is an error; a null json returns null before the path is
			// used.
			throw ErrorFactory.create("JSON_EXTRACT", "You must set at least two parameters.");
			
		}
		if (params[0] == null) { return null; }
		String json = params[0];
		String jsonpath = params[1];
		if(json==null){
			return(json);
		}
				
		// ************************************
		// do the actual work here
		// ************************************
		if(!pathCache.containsKey(jsonpath)){
			synchronized(EMPTY_STRING){
				if(!pathCache.containsKey(jsonpath)){
					String modpath=jsonpath;
					// "$" drops one character. "x." drops only the "x", and the leftover dot acts
					// as a separator. "/json" drops five characters. One leading slash is then
					// removed.
					if(modpath.startsWith("$")){
						modpath=jsonpath.substring(1);
					} 
					else if(modpath.startsWith("x.")){
						modpath=jsonpath.substring(1);
					}
					else if(modpath.startsWith("/json")){
						modpath=jsonpath.substring(5);
					}
					if(modpath.startsWith("/")){
						modpath=modpath.substring(1);
					}
					StringBuilder pathbuf = new StringBuilder("/");
					boolean inclause=false;
					StringBuilder clause=new StringBuilder();
					char lastchar = '/';
					// Trace of "$.store.book[0].title": the dots become slashes and the numeric
					// bracket is kept, giving "/store/book[0]/title". In "$['a b']" the quotes are
					// dropped, and because the last character before ']' is a quote, the text
					// becomes a plain step, giving "/a b".
					for(int i=0; i<modpath.length(); i++){
						if(modpath.charAt(i)=='.'){
							if(inclause){
								clause.append(".");
							}
							else{
								if(pathbuf.charAt(pathbuf.length()-1)!='/'){
									pathbuf.append("/");
								}
							}
						}
						else if(modpath.charAt(i)=='['){
							inclause=true;
							clause.setLength(0);
						}
						else if(inclause && modpath.charAt(i)=='\''){
							// quotes inside brackets are dropped
						}
						else if(modpath.charAt(i)==']'){
							inclause=false;
							String bracketText=clause.toString();
							if(lastchar=='\''){
								pathbuf.append(pathbuf.charAt(pathbuf.length()-1)=='/' ? EMPTY_STRING : "/").append(bracketText);
							}
							else if(FunctionNames.isNumeric(bracketText)
								||bracketText.startsWith("last()")||bracketText.startsWith("@")||bracketText.equals("*")){
								pathbuf.append("[").append(clause).append("]");
							}
							else{
								pathbuf.append(pathbuf.charAt(pathbuf.length()-1)=='/' ? EMPTY_STRING : "/").append(bracketText);
							}
						}
						else{
							if(inclause){
								clause.append(modpath.charAt(i));
							}
							else{
								pathbuf.append(modpath.charAt(i));
							}
						}
						lastchar=modpath.charAt(i);
					}
					// An empty path such as "$" selects the whole document.
					if(pathbuf.toString().equals("/")){
						pathbuf.setLength(0);
						pathbuf.append("/*");
					}
					pathCache.put(jsonpath, pathbuf.toString());
				}
			}
		}
		
		// Each call parses with a new non-strict parser that does not cache content and fires
		// events on brackets.
		root=null;
		current=null;
		parser=new JsonEventParser(this);
		parser.setStrict(false);
		parser.config("CacheContent=False");
		parser.config("FireEventsOnBrackets=True");
		parser.parse(json);
		
		// root is null if no onStart event fired.
		if(root==null){return(null);}
		// Lowercased because onStart stores property names in lowercase.
		String[] paths = FunctionNames.split(pathCache.get(jsonpath).toLowerCase(), true, "/");
		String retval = null;
		try{
			retval=extractFromPath(root,paths,0);
		}
		catch(DetailedException e){
			return(null);
		}
		if(retval==null){
			return(null);
		}
		return retval;
	}

	/**
	 * Matches pathSteps[pos], a name with an optional [filter], against jsonNode and recurses on
	 * the next step. An array's object elements are each searched with the same step and their
	 * results joined with commas. For a named match only the first matching child is followed.
	 * Returns the rendered match or null.
	 */
	private String extractFromPath(JsonNode jsonNode, String[] pathSteps, int pos) throws DetailedException{
		if(pathSteps==null||pathSteps.length==0||pos>pathSteps.length){
			return(null);
		}
		String retval=null;
		String element = pathSteps[pos];
		String filter = EMPTY_STRING;
		if(element.indexOf('[')>=0){
			try{
				// The filter is the bracket text, lowercased and trimmed. last() forms lose their
				// spaces, so "last() - 1" becomes "last()-1", and any text after last() must start
				// with '-'. A missing ']' also ends up as "Invalid index value specified."
				filter=element.substring(element.indexOf('[')+1, element.indexOf(']')).toLowerCase().trim();
				if(filter.startsWith("last()")){
					filter=FunctionNames.replace(filter, " ", EMPTY_STRING);
					if(filter.length()>6&&filter.charAt(6)!='-'){
						throw new DetailedException("JSON_EXTRACT","Invalid index value specified.");
					}
				}
				element=element.substring(0,element.indexOf('['));
			}
			catch(Exception e){
				throw new DetailedException("JSON_EXTRACT","Invalid index value specified.");
			}
		}
		
		// A leading index step, such as "[2]", "*" on a root array or a lone "*" (the path "$"),
		// indexes the root itself instead of matching a child name.
		if(pos==0&&((element.equals("*")&&(jsonNode.getType()==JsonNode.TYPE_ARRAY||pathSteps.length==1))||(element.length()==0&&filter.length()>0))){
			jsonNode=selectIndex(jsonNode, filter);
			if(pathSteps.length==1){
				return(renderNode(jsonNode));
			}
			String newstr = extractFromPath(jsonNode, pathSteps, pos+1);
			if(newstr!=null){
				if(retval!=null){
					retval+=newstr;
				}
				else{
					retval=newstr;
				}
			}
		}
		else{
			boolean found=false;
			for(int i=0; found==false&&i<jsonNode.getChildren().size(); i++){
				// Example: a book array holding [{"title":"a"},{"title":"b"}] with the step
				// "title" gives "a,b"; a comma is added only after non-empty text.
				if(jsonNode.getType()==JsonNode.TYPE_ARRAY&&jsonNode.getChildren().get(i).getType()==JsonNode.TYPE_OBJECT){
					String newstr = extractFromPath(jsonNode.getChildren().get(i), pathSteps, pos);
					if(newstr!=null){
						if(retval!=null&&retval.length()>0){
							retval+=",";
						}
						retval = (retval==null) ? newstr : retval+newstr;
					}
				}
				else if(element.equals(jsonNode.getChildren().get(i).getName())||element.equals("*")){
					found=true;
					jsonNode=selectIndex(jsonNode.getChildren().get(i), filter);
					if(pos==pathSteps.length-1){
						return(renderNode(jsonNode));
					}
					String newstr = extractFromPath(jsonNode, pathSteps, pos+1);
					if(newstr!=null){
						if(retval!=null){
							retval+=newstr;
						}
						else{
							retval=newstr;
						}
					}
				}
			}
		}
		
		return(retval);
	}

	/**
	 * An empty filter or "*" keeps the node. "last()" selects the last child, less any offset
	 * after "last()-": with 4 children, "last()-1" gives 3 - 1 = 2. Any other filter is read as an
	 * integer. An index at or beyond the child count throws.
	 */
	private JsonNode selectIndex(JsonNode jsonNode, String filter)
			throws DetailedException {
		int index = -1;
		if(FunctionNames.isEmpty(filter)||filter.equals("*")){
			return(jsonNode);
		}
		else if(filter.startsWith("last()")){
			index=jsonNode.getChildren().size()-1;
			if(filter.length()>6){
				try{
					index -= FunctionNames.parseInt(filter.substring(7));
				}
				catch(Exception e){
					throw new DetailedException("JSON_EXTRACT","Invalid index value specified.");
				}
			}
		}
		else{
			try{
				index = FunctionNames.parseInt(filter);
			}
			catch(Exception e){
				throw new DetailedException("JSON_EXTRACT","Invalid index value specified.");
			}
		}
		if(index>=jsonNode.getChildren().size()){
			throw new DetailedException("JSON_EXTRACT","Invalid index value specified.");
		}
		jsonNode=jsonNode.getChild(index);
		return(jsonNode);
	}

	/**
	 * A scalar renders as its value and an object as compact JSON. An array whose first child is a
	 * scalar renders as its values joined by commas, and any other array as JSON. An empty array
	 * gives "" and any other node type gives null.
	 */
	private String renderNode(JsonNode jsonNode) throws DetailedException{
		String retval=null;
		if(jsonNode.getType()==JsonNode.TYPE_VALUE){
			if(retval==null){retval=EMPTY_STRING;}
			retval+=jsonNode.getValue();
			return(retval);
		}
		else if (jsonNode.getType()==JsonNode.TYPE_OBJECT){
			if(retval==null){retval=EMPTY_STRING;}
			StringBuilder sb = new StringBuilder();
			jsonNode.toJson(EMPTY_STRING, sb, false);
			retval+=sb.toString();
			return(retval);
		}
		else if(jsonNode.getType()==JsonNode.TYPE_ARRAY){
			if(retval==null){retval=EMPTY_STRING;}
			if(jsonNode.getChildren().size()>0){
				if (jsonNode.getChild(0).getType()==JsonNode.TYPE_VALUE){
					Iterator it = jsonNode.getChildren().iterator();
					while(it.hasNext()){
						JsonNode item = (JsonNode) it.next();
						if(retval.length()>0){
							retval+=",";
						}
						retval+=item.getValue();
					}
				}
				else{
					StringBuilder sb = new StringBuilder();
					jsonNode.toJson(EMPTY_STRING, sb, false);
					retval+=sb.toString();
				}
			}
			return(retval);
		}
		return(null);
	}
	
	// ************************************
	// handler events here
	// ************************************

	public void parseBytes(byte[] b){
		// Raw bytes are decoded and then handled like any other value.
		onValue(FunctionNames.decodeBytes(b));
	}

	@Override
	public void onValue(String v) {
		// Surrounding quotes are removed and remembered as VALUE_QUOTED so the value type survives
		// unescaping.
		if (v.charAt(0) == '\"' && v.charAt(v.length() - 1) == '\"') {
			valueType = JsonNode.VALUE_QUOTED;
			v = v.substring(1, v.length() - 1);
		} else {
			valueType = JsonNode.VALUE_RAW;
		}
		value = FunctionNames.unescape(v);
	}

	@Override
	public void onEnd(String s) {
		try{
		if (FunctionNames.isEmpty(s)) {
			current.addChild(new JsonNode(JsonNode.TYPE_VALUE, EMPTY_STRING, value, valueType));
		} 
		else if (s.equals("}")) {
			if(current.getParent() != null){
				if(current.getParent().getType()==JsonNode.TYPE_ARRAY)
				{
					current = current.getParent();
				}
			}
		}
		else if (s.equals("}") || s.equals("]")) {
			// closing brackets need no action
		} 
		else {
			current.setValueType(valueType);
			current.setValue(value);
			current = current.getParent();
		}
		}
		catch(DetailedException e){;}
	}

	@Override
	public void onStart(String s) {
		try{
		if(current==null){
			root=new JsonNode(JsonNode.TYPE_OBJECT,"json",EMPTY_STRING);
			current=root;
		}
		else if (s.equals("[")) {
			current.setType(JsonNode.TYPE_ARRAY);
		} else if (s.equals("{")) {
			if (current.getType() == JsonNode.TYPE_ARRAY) {
				JsonNode arrayElement = new JsonNode(JsonNode.TYPE_OBJECT);
				arrayElement.setParent(current);
				current.addChild(arrayElement);
				current = arrayElement;
			} else {
				current.setType(JsonNode.TYPE_OBJECT);
			}
		} else {
			JsonNode property = new JsonNode(JsonNode.TYPE_VALUE, s.toLowerCase());
			property.setParent(current);
			current.addChild(property);
			current = property;
		}
		}
		catch(DetailedException e){;}
	}

	/**
	 * The remaining parser callbacks are left empty; only onStart, onValue and onEnd build the
	 * tree.
	 */
	@Override
	public void onStatus(int i,String s) {
	}
	@Override
	public void onComment(String s) {
	}
	@Override
	public void onInstruction(String s) {

	}
	public void onLog(int i, String s) {

	}
	public void onError(String s,int i,String s2) {
	}

	public void onWarning(int i,String s) {

	}
	public void onAttribute(String s,String s2) {
	}
	public void onHeader(String s, boolean[] b) {
	}
	public void onDeclaration(String s,String s2,String s3,String s4,String s5,boolean b) {
	}
	public void onEntity(String s, int i, String t) {
	}
	public void onCData(String s) {
	}
	public void onRawData(byte[] b,String s,String s2,String s3, boolean[] b2) {
	}
}
