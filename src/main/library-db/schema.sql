-- Tables and columns of library.db, as the descriptors in br/com/bradafen/tabelas/tools query them.
-- Detail lookups select every column and read them by position, so the column order matters.
PRAGMA page_size = 1024;
PRAGMA user_version = 1;

CREATE TABLE amb90_especialidade (Cod_Especialidade TEXT PRIMARY KEY, Nom_Especialidade TEXT);
CREATE TABLE amb90_subespecialidade (Cod_SubEspecialidade TEXT PRIMARY KEY, Nom_SubEspecialidade TEXT, Cod_Especialidade TEXT);
CREATE TABLE amb90_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubEspecialidade TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Especialidade TEXT, Filmes TEXT, Num_Auxiliares TEXT, Incidencia TEXT, Porte_Anestesico TEXT, Valor TEXT, Custo_Operacional TEXT, Valor_Total TEXT);

CREATE TABLE amb92_especialidade (Cod_Especialidade TEXT PRIMARY KEY, Nom_Especialidade TEXT);
CREATE TABLE amb92_subespecialidade (Cod_SubEspecialidade TEXT PRIMARY KEY, Nom_SubEspecialidade TEXT, Cod_Especialidade TEXT);
CREATE TABLE amb92_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubEspecialidade TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Especialidade TEXT, Filmes TEXT, Num_Auxiliares TEXT, Incidencia TEXT, Porte_Anestesico TEXT, Valor TEXT, Custo_Operacional TEXT, Valor_Total TEXT);

CREATE TABLE amb96_especialidade (Cod_Especialidade TEXT PRIMARY KEY, Nom_Especialidade TEXT);
CREATE TABLE amb96_subespecialidade (Cod_SubEspecialidade TEXT PRIMARY KEY, Nom_SubEspecialidade TEXT, Cod_Especialidade TEXT);
CREATE TABLE amb96_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubEspecialidade TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Especialidade TEXT, Filmes TEXT, Num_Auxiliares TEXT, Incidencia TEXT, Porte_Anestesico TEXT, Valor TEXT, Custo_Operacional TEXT, Valor_Total TEXT);

CREATE TABLE cbhpm5_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm5_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm5_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm5_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm5_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm5_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cbhpm2010_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm2010_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm2010_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm2010_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm2010_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm2010_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cbhpm2012_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm2012_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm2012_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm2012_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm2012_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm2012_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cbhpm2014_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm2014_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm2014_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm2014_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm2014_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm2014_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cbhpm2015_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm2015_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm2015_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm2015_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm2015_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm2015_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cbhpm2016_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE cbhpm2016_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE cbhpm2016_procedimentos (ID INTEGER PRIMARY KEY, Cod_SubGrupo TEXT, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_Grupo TEXT, Porte TEXT, Perc_Porte TEXT, Custo_Operacional TEXT, Porte_Anestesico TEXT, Num_Auxiliares TEXT, Filmes TEXT, Incidencia TEXT);
CREATE TABLE cbhpm2016_porte (ID INTEGER PRIMARY KEY, Cod_Porte TEXT, Valor_Porte TEXT);
CREATE TABLE cbhpm2016_porte_anestesico (Cod_PorteAnestesico TEXT PRIMARY KEY, Cod_Porte TEXT);
CREATE TABLE cbhpm2016_unidadeco (ID INTEGER PRIMARY KEY, Cod_UCO TEXT, Valor_UCO TEXT);

CREATE TABLE cid10_chapters (id INTEGER PRIMARY KEY, code TEXT, description TEXT);
CREATE TABLE cid10_groups (id INTEGER PRIMARY KEY, chapter_id INTEGER, code TEXT, first_category TEXT, last_category TEXT, description TEXT);
CREATE TABLE cid10_categories (id INTEGER PRIMARY KEY, code TEXT, description TEXT);
CREATE TABLE cid10_categories_groups (category_id INTEGER, group_id INTEGER);
CREATE TABLE cid10_subcategories (id INTEGER PRIMARY KEY, code TEXT, description TEXT, category_id INTEGER);

CREATE TABLE tuss_grupos (Cod_Grupo TEXT PRIMARY KEY, Nom_Grupo TEXT);
CREATE TABLE tuss_subgrupos (Cod_SubGrupo TEXT PRIMARY KEY, Nom_SubGrupo TEXT, Cod_Grupo TEXT);
CREATE TABLE tuss_procedimentos (ID INTEGER PRIMARY KEY, Cod_Procedimento TEXT, Nom_Procedimento TEXT, Cod_SubGrupo TEXT, bRolANS TEXT, favorito TEXT);
CREATE TABLE TUSS_Relacionamentos (Cod_ProcedimentoTUSS TEXT, Cod_ProcedimentoAMB90 TEXT, Cod_ProcedimentoAMB92 TEXT, Cod_ProcedimentoAMB96 TEXT, Cod_ProcedimentoCBHPM TEXT);
