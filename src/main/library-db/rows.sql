-- A few rows per table (written for this app, not a published edition). Amounts use a decimal comma, as the code reads them.

INSERT INTO amb90_especialidade VALUES ('31', 'Cirurgia Geral'), ('40', 'Patologia Clínica');
INSERT INTO amb90_subespecialidade VALUES ('3101', 'Pele e Tecido Celular Subcutâneo', '31'), ('4001', 'Bioquímica', '40');
INSERT INTO amb90_procedimentos VALUES
  (1, '3101', '31010018', 'Abrasão cirúrgica (por sessão)', '31', '0', '1', '0', '2', '100,00', '0,00', '100,00'),
  (2, '3101', '31010026', 'Biópsia de pele', '31', '0', '0', '0', '1', '60,00', '0,00', '60,00'),
  (3, '4001', '40010012', 'Glicose - pesquisa e/ou dosagem', '40', '0', '0', '0', '0', '15,00', '2,50', '17,50');

INSERT INTO amb92_especialidade VALUES ('31', 'Cirurgia Geral'), ('40', 'Patologia Clínica');
INSERT INTO amb92_subespecialidade VALUES ('3101', 'Pele e Tecido Celular Subcutâneo', '31'), ('4001', 'Bioquímica', '40');
INSERT INTO amb92_procedimentos VALUES
  (1, '3101', '31010018', 'Abrasão cirúrgica (por sessão)', '31', '0', '1', '0', '2', '100,00', '0,00', '100,00'),
  (2, '3101', '31010026', 'Biópsia de pele', '31', '0', '0', '0', '1', '60,00', '0,00', '60,00'),
  (3, '4001', '40010012', 'Glicose - pesquisa e/ou dosagem', '40', '0', '0', '0', '0', '15,00', '2,50', '17,50');

INSERT INTO amb96_especialidade VALUES ('31', 'Cirurgia Geral'), ('40', 'Patologia Clínica');
INSERT INTO amb96_subespecialidade VALUES ('3101', 'Pele e Tecido Celular Subcutâneo', '31'), ('4001', 'Bioquímica', '40');
INSERT INTO amb96_procedimentos VALUES
  (1, '3101', '31010018', 'Abrasão cirúrgica (por sessão)', '31', '0', '1', '0', '2', '100,00', '0,00', '100,00'),
  (2, '3101', '31010026', 'Biópsia de pele', '31', '0', '0', '0', '1', '60,00', '0,00', '60,00'),
  (3, '4001', '40010012', 'Glicose - pesquisa e/ou dosagem', '40', '0', '0', '0', '0', '15,00', '2,50', '17,50');

INSERT INTO cbhpm5_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm5_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm5_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm5_porte VALUES (1, '1A', '10,00'), (2, '2A', '50,00'), (3, '3A', '100,00'), (4, '3C', '200,00'), (5, '4A', '300,00');
INSERT INTO cbhpm5_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm5_unidadeco VALUES (1, 'UCO', '11,50');

INSERT INTO cbhpm2010_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm2010_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm2010_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm2010_porte VALUES (1, '1A', '11,00'), (2, '2A', '55,00'), (3, '3A', '110,00'), (4, '3C', '220,00'), (5, '4A', '330,00');
INSERT INTO cbhpm2010_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm2010_unidadeco VALUES (1, 'UCO', '12,67');

INSERT INTO cbhpm2012_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm2012_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm2012_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm2012_porte VALUES (1, '1A', '12,00'), (2, '2A', '60,00'), (3, '3A', '120,00'), (4, '3C', '240,00'), (5, '4A', '360,00');
INSERT INTO cbhpm2012_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm2012_unidadeco VALUES (1, 'UCO', '13,50');

INSERT INTO cbhpm2014_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm2014_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm2014_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm2014_porte VALUES (1, '1A', '13,00'), (2, '2A', '65,00'), (3, '3A', '130,00'), (4, '3C', '260,00'), (5, '4A', '390,00');
INSERT INTO cbhpm2014_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm2014_unidadeco VALUES (1, 'UCO', '14,00');

INSERT INTO cbhpm2015_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm2015_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm2015_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm2015_porte VALUES (1, '1A', '14,00'), (2, '2A', '70,00'), (3, '3A', '140,00'), (4, '3C', '280,00'), (5, '4A', '420,00');
INSERT INTO cbhpm2015_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm2015_unidadeco VALUES (1, 'UCO', '14,50');

INSERT INTO cbhpm2016_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO cbhpm2016_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO cbhpm2016_procedimentos VALUES
  (1, '30101', '30101018', 'Abrasão cirúrgica (por sessão)', '3', '3C', '1', '2,000', '2', '1', '0', '0'),
  (2, '30101', '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '3', '2A', '1', '0,500', '0', '0', '0', '0'),
  (3, '40301', '40301630', 'Glicose - pesquisa e/ou dosagem', '4', '1A', '0,01', '0,100', '0', '0', '0', '0');
INSERT INTO cbhpm2016_porte VALUES (1, '1A', '15,00'), (2, '2A', '75,00'), (3, '3A', '150,00'), (4, '3C', '300,00'), (5, '4A', '450,00');
INSERT INTO cbhpm2016_porte_anestesico VALUES ('1', '1A'), ('2', '2A'), ('3', '3A');
INSERT INTO cbhpm2016_unidadeco VALUES (1, 'UCO', '15,00');

INSERT INTO cid10_chapters VALUES (1, 'I', 'Algumas doenças infecciosas e parasitárias'), (10, 'X', 'Doenças do aparelho respiratório');
INSERT INTO cid10_groups VALUES (1, 1, 'A00-A09', 'A00', 'A09', 'Doenças infecciosas intestinais'), (2, 10, 'J09-J18', 'J09', 'J18', 'Influenza [gripe] e pneumonia');
INSERT INTO cid10_categories VALUES (1, 'A00', 'Cólera'), (2, 'A09', 'Diarréia e gastroenterite de origem infecciosa presumível'), (3, 'J11', 'Influenza [gripe] devida a vírus não identificado');
INSERT INTO cid10_categories_groups VALUES (1, 1), (2, 1), (3, 2);
INSERT INTO cid10_subcategories VALUES
  (1, 'A000', 'Cólera devida a Vibrio cholerae 01, biótipo cholerae', 1),
  (2, 'A001', 'Cólera devida a Vibrio cholerae 01, biótipo El Tor', 1),
  (3, 'A009', 'Cólera não especificada', 1),
  (4, 'A090', 'Outras gastroenterites e colites de origem infecciosa', 2),
  (5, 'J110', 'Influenza [gripe] com pneumonia, devida a vírus não identificado', 3);

INSERT INTO tuss_grupos VALUES ('3', 'Procedimentos cirúrgicos e invasivos'), ('4', 'Procedimentos diagnósticos e terapêuticos');
INSERT INTO tuss_subgrupos VALUES ('30101', 'Pele e tecido celular subcutâneo, mucosas e anexos', '3'), ('40301', 'Bioquímica', '4');
INSERT INTO tuss_procedimentos VALUES
  (1, '30101018', 'Abrasão cirúrgica (por sessão)', '30101', '1', '0'),
  (2, '30101026', 'Biópsia de pele, tumores superficiais, tecido subcutâneo', '30101', '1', '0'),
  (3, '40301630', 'Glicose - pesquisa e/ou dosagem', '40301', '0', '0');
INSERT INTO TUSS_Relacionamentos VALUES
  ('30101018', '31010018', '31010018', '31010018', '30101018'),
  ('30101026', '31010026', NULL, '31010026', '30101026'),
  ('40301630', '40010012', '40010012', '40010012', '40301630');
